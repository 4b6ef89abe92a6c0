package app.common.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** The size of the app's cache folders, and deleting them. */
object CacheUtils {

    /** The internal cache plus, while storage is mounted, the external one; formatted, "0.00B" when empty. */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = sizeOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += sizeOf(context.externalCacheDir)
        }
        return formatSize(size)
    }

    @JvmStatic
    fun formatSize(size: Long): String {
        var value = BigDecimal(size)
        val units = arrayOf("B", "KB", "MB", "GB")
        var unit = 0
        while (value >= BigDecimal(1024) && unit < units.size - 1) {
            value = value.divide(BigDecimal(1024))
            unit++
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }

    private fun sizeOf(file: File?): Long = when {
        file == null || !file.exists() -> 0
        file.isDirectory -> file.listFiles()?.sumOf { sizeOf(it) } ?: 0
        else -> file.length()
    }

    /** Deletes a file, or a folder with all it holds; true when it is gone. */
    @JvmStatic
    fun deleteFile(file: File): Boolean {
        if (file.isDirectory) {
            file.list()?.forEach { if (!deleteFile(File(file, it))) return false }
        }
        return file.delete()
    }
}
