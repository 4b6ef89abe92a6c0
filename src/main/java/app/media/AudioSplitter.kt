/*
 * Copies the audio track of a media file into a new MPEG-4 file without decoding it:
 * MediaExtractor reads compressed samples and MediaMuxer writes them into a single track. The
 * result goes to SplitCallback: false when no audio track is found or an IOException is caught
 * inside the copy, true once the extractor runs out of samples. Timestamps are rebuilt rather than
 * copied, by adding a fixed step, measured from two early samples, for each sample written.
 */
package app.media

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer

object AudioSplitter {

    fun splitAudio(inputPath: String?, outputPath: String?, callback: SplitCallback) {
        val file = File(inputPath)

        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(file.getAbsolutePath())
        } catch (e: IOException) {
            e.printStackTrace()
        }

        var audioTrackIndex = 0
        var inputFormat: MediaFormat? = null

        // With several audio tracks, the last one wins. With none, as for a file that could not be
        // read above, the split reports failure.
        for (i in 0 until extractor.getTrackCount()) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.startsWith("audio")) {
                audioTrackIndex = i
                inputFormat = format
            }
        }
        if (inputFormat == null) {
            extractor.release()
            callback.onResult(false)
            return
        }

        val outputFile = File(outputPath)
        // An existing output is deleted here and recreated inside the try below, so the muxer
        // starts from an empty file.
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs()
            outputFile.createNewFile()
        } else {
            outputFile.delete()
        }

        try {
            val buffer = ByteBuffer.allocate(inputFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
            extractor.selectTrack(audioTrackIndex)
            val trackFormat = extractor.getTrackFormat(audioTrackIndex)

            if (!outputFile.exists()) {
                if (!outputFile.getParentFile().exists()) {
                    outputFile.getParentFile().mkdirs()
                }
                val created = outputFile.createNewFile()
                if (!created) {
                    Log.e("IJRFDSHVL", "音频文件创建失败")
                }
            }

            val mediaMuxer = MediaMuxer(outputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val track = mediaMuxer.addTrack(trackFormat)
            mediaMuxer.start()

            // Each sample is read whole into this buffer at offset 0, so no sample may exceed 500
            // * 1024 bytes.
            val byteBuffer = ByteBuffer.allocate(500 * 1024)
            val bufferInfo = MediaCodec.BufferInfo()

            // The first sample is skipped only when its flags equal SAMPLE_FLAG_SYNC exactly; its
            // size is not used.
            extractor.readSampleData(byteBuffer, 0)

            if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                extractor.advance()
            }

            // Estimate the per-sample duration from two consecutive sample timestamps
            extractor.readSampleData(byteBuffer, 0)
            val firstTime = extractor.getSampleTime()
            extractor.advance()

            extractor.readSampleData(byteBuffer, 0)
            val secondTime = extractor.getSampleTime()

            // For samples stamped at 0 and 23219 microseconds the step is 23219; abs keeps it
            // positive if the order is reversed.
            val duration = Math.abs(secondTime - firstTime)

            extractor.unselectTrack(audioTrackIndex)
            extractor.selectTrack(audioTrackIndex)

            while (true) {
                // A negative size means no samples remain, which is the only way out of the loop.
                val sampleSize = extractor.readSampleData(byteBuffer, 0)

                if (sampleSize < 0) {
                    mediaMuxer.stop()
                    mediaMuxer.release()
                    extractor.release()
                    Log.e("IJRFDSHVL", "提取成功")
                    callback.onResult(true)
                    break
                }

                bufferInfo.size = sampleSize
                // The flags belong to the sample just read, so they are taken before advancing.
                bufferInfo.flags = extractor.getSampleFlags()
                extractor.advance()
                bufferInfo.offset = 0
                // BufferInfo starts at zero time, so the samples are stamped duration, 2 *
                // duration and so on; with the step above, 23219, 46438 and so on.
                bufferInfo.presentationTimeUs += duration
                mediaMuxer.writeSampleData(track, byteBuffer, bufferInfo)
            }
        } catch (e: FileNotFoundException) {
            Log.e("IJRFDSHVL", "separate: 错误原因=$e")
            e.printStackTrace()
            callback.onResult(false)
        } catch (e: IOException) {
            Log.e("IJRFDSHVL", "separate: 222错误原因=$e")
            e.printStackTrace()
            callback.onResult(false)
        }

        extractor.release()
    }

    /**
     * This code calls onResult at most once per split, and it always passes true or false, never
     * null.
     */
    interface SplitCallback {
        fun onResult(success: Boolean?)
    }
}
