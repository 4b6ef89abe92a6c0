package com.setup.video

import android.app.Activity
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.callshow.storage.CallShowPaths
import app.media.AudioSplitter
import com.app.main.base.BaseActivity
import com.qs.callshow.wowfun.R
import common.util.LogUtils

/** Local video as call show: lists the phone's videos; the one tapped becomes the call-show video and ring. */
class VideoSetActivity : BaseActivity() {
    private val paths = ArrayList<String>()

    override fun getLayoutId() = R.layout.activity_video_set

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "本地视频"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<ListView>(R.id.lv_video)
        list.emptyView = findViewById(R.id.tv_empty)
        list.setOnItemClickListener { _, _, position, _ ->
            val path = paths[position]
            AudioSplitter.splitAudio(path, CallShowPaths.ringPath(path), object : AudioSplitter.SplitCallback {
                override fun onResult(success: Boolean?) {
                    if (success == true) {
                        LogUtils.put("CallPhoneVideo", path)
                        LogUtils.put("CallShowRing", CallShowPaths.ringPath(path))
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        Toast.makeText(this@VideoSetActivity, "视频处理失败！", Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }

    override fun loadData() {
        contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA),
            null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) paths.add(it.getString(0))
        }
        findViewById<ListView>(R.id.lv_video).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, paths.map { it.substringAfterLast('/') })
    }
}
