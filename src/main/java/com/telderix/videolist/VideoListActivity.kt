/*
 * Shows a vertically paged, full-screen list of videos, plays the page that settles, and lets the
 * user apply a video as the incoming-call video or as a ringtone. The caller passes the data
 * through companion fields that start sets before launching. initViews builds the RecyclerView
 * with a PagerSnapHelper and VideoAdapter, and the scroll listener added in loadData restarts
 * playback and requests the next page when paging settles. Binding, the scroll listener, the
 * dialogs and updateButtons all share currentVideo and currentHolder. Choosing an action sets
 * mode; handleMode, onActivityResult and the confirm dialogs then check permissions and write
 * preferences and history for that mode.
 */
package com.telderix.videolist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.player.widget.VideoPlayer
import com.qs.callshow.wowfun.R
import com.data.model.MessageEvent
import com.data.model.VideoListResponse.DataDTO
import com.app.main.base.BaseActivity

import app.dialog.confirm.CallShowDialog
import core.util.common.ClickBinder
import app.helper.common.HistoryListType
import app.ui.dialog.RingtoneDialog
import app.util.view.StatusBarHelper
import core.common.common.AcceptListener
import core.common.common.BgClickListener
import core.common.common.DefaultConfirmListener
import core.common.common.LoadMoreBlock
import core.common.common.PermissionCallback
import core.common.common.PrivacyPolicySpan
import core.common.common.SetClickListener
import app.media.UrlLoadTask
import core.common.common.UserAgreementSpan
import app.media.AgreementDialog
import app.storage.permission.PermissionHelper
import app.adapter.recycler.ViewHolderBase
import core.adapter.common.ItemListAdapter
import app.callshow.storage.CallShowPaths

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import common.util.LogUtils
import androidx.recyclerview.widget.PagerSnapHelper
import com.setup.video.VideoSetActivity

/**
 * Expects to be opened through start, so that videoList, selectedIndex, source and page already
 * hold this launch's values when initViews reads them; any other launch sees whatever the
 * companion last held.
 */
class VideoListActivity : BaseActivity() {

    /**
     * Built in initViews over the shared videoList; reading it before initViews throws because it
     * is lateinit.
     */
    lateinit var adapter: VideoAdapter

    /**
     * The scroll listener asks this helper which page settled, so it must be attached in initViews
     * before loadData registers that listener.
     */
    lateinit var snapHelper: PagerSnapHelper
    // The list opens on selectedIndex, so that is where it first rests.
    var lastPosition = selectedIndex

    /**
     * Job of the latest next-page load; onDestroy cancels it so the load does not outlive the
     * screen.
     */
    var requestHandle: Job? = null

    /**
     * A next-page request starts only while this is true.
     */
    var hasMore = true

    /**
     * Each request code has its own value (100, 101, and 102 below), so onActivityResult can tell
     * which flow returned.
     */
    val requestCodeRole = 100
    val requestCodeWriteSettings = 101

    companion object {

        /**
         * Shared with the adapter; the scroll listener dereferences it with !!, so it must be
         * non-null once paging starts.
         */
        var videoList: MutableList<DataDTO>? = null

        var selectedIndex: Int = 0
        var source: String? = ""
        /**
         * Page number of the loaded data; the scroll listener increments it before each next-page
         * request.
         */
        var page: Int = 0

        /**
         * Passes data through companion fields instead of intent extras, so every instance shares
         * them and the next call replaces them.
         */
        fun start(
            context: Context,
            list: MutableList<DataDTO>?,
            selectedIndex: Int,
            source: String?,
            page: Int
        ) {
            val intent = Intent(context, VideoListActivity::class.java)
            // All fields are assigned before startActivity, so they are in place when the new
            // activity's initViews runs.
            Companion.selectedIndex = selectedIndex
            Companion.videoList = list
            Companion.source = source
            Companion.page = page
            context.startActivity(intent)
        }


        /**
         * Checks network first, then branches on the storage permissions: without them it goes
         * straight to handleMode; with them, "video" opens VideoSetActivity for a result under
         * requestCodeVideo, and "ring", "call" and "download" start an interstitial with a
         * UrlLoadTask. A null or unknown mode does nothing.
         */
        @JvmStatic
        fun dispatchMode(activity: VideoListActivity) {
            if (!LogUtils.isNetworkAvailable()) {

                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
                return
            }

            if (!PermissionHelper.hasPermissions(*PermissionHelper.REQUIRED_STORAGE_PERMISSIONS)) {
                activity.handleMode()

            } else {
                when (activity.mode) {
                    "video" -> {
                        activity.startActivityForResult(
                            Intent(activity, VideoSetActivity::class.java),
                            activity.requestCodeVideo
                        )
                    }

                    "ring", "call", "download" -> {
                        PermissionHelper.loadInterstitial(activity, UrlLoadTask(activity))
                    }
                }

            }


        }

        /**
         * The unchecked cast throws ClassCastException if given any other activity.
         */
        @JvmStatic
        fun invokeUpdateButtons(activity: Activity) = (activity as VideoListActivity).updateButtons()

        /** The ringtone flow: the confirm that follows the ring dialog then stores the ring only. */
        @JvmStatic
        fun applyRingtone(activity: VideoListActivity) {
            activity.mode = "ring"
        }
    }

    lateinit var layoutManager: LinearLayoutManager

    /**
     * updateButtons changes only this holder; binding and the idle scroll state both reassign it.
     */
    var currentHolder: VideoHolder? = null

    /**
     * One of "video", "ring", "call" or "download", set before dispatchMode or handleMode runs;
     * null matches no branch.
     */
    var mode: String? = null
    /**
     * Ensures goOnPlayOnResume runs only after a matching pause, not on the first resume.
     */
    var paused = false

    val requestCodeVideo = 102

    /**
     * Requested only in the "download" branch of handleMode.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * The video that set, ring, history and button-state actions act on.
     */
    var currentVideo: DataDTO? = null
    override fun getLayoutId(): Int = R.layout.activity_video_detail

    override fun initViews(savedInstanceState: Bundle?) {


        val topBar = findViewById<RelativeLayout>(R.id.rl_video_top)
        StatusBarHelper.setStatusBarPadding(this, topBar)
        StatusBarHelper.setLightStatusBar(this, false)
        snapHelper = PagerSnapHelper()
        // Snapping makes each fling settle on exactly one full-height page, which the idle check
        // in loadData relies on.
        snapHelper.attachToRecyclerView(findViewById(R.id.rcv_video_list))
        adapter = VideoAdapter(videoList)
        // Paging is allowed only while the back button is enabled, so disabling ll_back freezes
        // the list as well as the back key in dispatchKeyEvent.
        layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                val backLayout = this@VideoListActivity.findViewById<LinearLayout>(R.id.ll_back)
                return backLayout.isEnabled
            }
        }

        findViewById<RecyclerView>(R.id.rcv_video_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcv_video_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_video_list).scrollToPosition(selectedIndex)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        // Toggles the "isNoVoice" preference: if muted, it sets volume 1 and the on icon,
        // otherwise volume 0 and the off icon. Any exception is swallowed, so if setVolume throws,
        // the icon and the preference stay as they were.
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener {
            if (!LogUtils.isNetworkAvailable()) {

                Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            try {
                val isNoVoice = LogUtils.getBoolean("isNoVoice")
                if (isNoVoice) {
                    VideoPlayer.setVolume(1)
                    // 有声图标
                    findViewById<ImageView>(R.id.iv_voice).setImageResource(R.mipmap.ic_voice_on)
                    LogUtils.put("isNoVoice", false)

                } else {
                    VideoPlayer.setVolume(0)
                    // 静音图标
                    findViewById<ImageView>(R.id.iv_voice).setImageResource(R.mipmap.ic_voice_off)
                    LogUtils.put("isNoVoice", true)

                }
            } catch (e: Exception) {
            }

        }

        // Applies the stored mute state at start so the icon and the player volume agree with the
        // preference.
        if (LogUtils.getBoolean("isNoVoice")) {
            VideoPlayer.setVolume(0)
            findViewById<ImageView>(R.id.iv_voice).setImageResource(R.mipmap.ic_voice_off)
        } else {
            VideoPlayer.setVolume(1)
            findViewById<ImageView>(R.id.iv_voice).setImageResource(R.mipmap.ic_voice_on)
        }


    }

    /**
     * While ll_back is disabled, the back key is consumed by returning true, so it cannot close
     * the screen; other keys and back in the enabled state pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val backLayout = findViewById<LinearLayout>(R.id.ll_back)
            if (backLayout.isEnabled) {
                return super.dispatchKeyEvent(event)
            } else return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Does nothing once the activity is finishing. "ring" needs WRITE_SETTINGS and otherwise opens
     * this package's system settings page, whose return arrives under requestCodeWriteSettings.
     * "download" requests storage with request code 1. "call" needs all four permissions,
     * otherwise it opens PermissionSetupActivity without waiting for a result.
     */
    fun handleMode() {
        if (isFinishing) return

        when (mode) {
            "ring" -> {
                if (Settings.System.canWrite(this)) showRingDialog()
                else {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, requestCodeWriteSettings)
                }
            }

            "download" -> {
                if (PermissionHelper.hasPermissions(*storagePermissions)) {
                    LogUtils.showToast("下载成功")
                } else {
                    PermissionHelper.checkAndRequestPermissions(
                        this,
                        1,
                        *storagePermissions,
                        callback = PermissionCallback(this)
                    )
                }
            }

            "call" -> {
                if (LogUtils.hasCallPermission(this) && LogUtils.hasContactsPermission(this)
                    && LogUtils.hasPhonePermission(this) && LogUtils.hasOverlayPermission(this)
                ) {
                    showCallDialog()

                } else {
                    startActivity(Intent(this, PermissionSetupActivity::class.java))
                }

            }
        }
    }

    /**
     * Type 0 confirm dialog. On confirm, the ring path for the current url is stored whatever the
     * mode; only "call" goes on to record history, store the call video and refresh the buttons.
     */
    fun showCallDialog() {
        val confirmDialog = CallShowDialog(this, 0)
        confirmDialog.listener = object : CallShowDialog.OnConfirmListener {
            override fun onConfirm() {

                LogUtils.put("CallShowRing", CallShowPaths.ringPath(currentVideo?.url))
                when (mode) {
                    "call" -> {

                        // 1. 获取存储的历史记录字符串
                        val historyJson = LogUtils.getString("history_manager")
                        // An empty or missing preference starts a fresh list; otherwise Gson
                        // decodes it with the element type from HistoryListType.
                        val historyList: MutableList<DataDTO> = if (TextUtils.isEmpty(historyJson)) {
                            mutableListOf()
                        } else {
                            Gson().fromJson<MutableList<DataDTO>>(historyJson, HistoryListType().type)
                        }
                        var isContain = false

                        // History is deduplicated by id: with stored ids 5 and 8 and a current id
                        // of 8, isContain becomes true and the list is not rewritten.
                        historyList.forEach {

                            if (it.id == currentVideo?.id) {
                                isContain = true

                            }

                        }
                        if (!isContain) {
                            // This clears selected on the same object the shown list holds, so the
                            // visible item changes too, and the added entry is that object, not a
                            // copy.
                            currentVideo?.selected = false
                            // 2. 添加新项
                            historyList.add(currentVideo!!)

                            // 3. 将列表转化成Json字符串，并重新存回
                            val newJson = Gson().toJson(historyList)
                            if (historyList.isNotEmpty()) {
                                LogUtils.put("history_manager", newJson)
                            }
                        }


                        // Storing this path is what makes updateButtons show the already-set state
                        // for this video on its next run.
                        LogUtils.put(
                            "CallPhoneVideo",
                            CallShowPaths.videoPath(currentVideo?.url)
                        )
                        // Clearing VideoClick makes updateButtons fall back to the show layouts
                        // instead of the set layout.
                        LogUtils.put("VideoClick", false)
                        updateButtons()
                        EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))
                    }

                    "ring" -> {
                    }
                }
            }
        }
        confirmDialog.show()
    }

    override fun loadData() {

        findViewById<RecyclerView>(R.id.rcv_video_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {


                // Acts only once scrolling stops, after the snap helper has settled on a page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Assumes a snapped child exists; with no visible item, first!! throws.
                    val first = snapHelper.findSnapView(layoutManager)

                    val index =
                        recyclerView.getChildAdapterPosition(first!!)

                    // Only a change of page restarts playback: every player is released first, so
                    // just the newly settled holder plays.
                    if (lastPosition != index) {
                        Jzvd.releaseAllVideos()
                        val viewHolder = recyclerView.getChildViewHolder(first)
                        if (viewHolder is VideoHolder) {
                            if (LogUtils.isNetworkAvailable()) {
                                viewHolder.videoPlayer.startVideo()
                            } else {

                                Toast.makeText(
                                    this@VideoListActivity,
                                    "网络连接异常！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        // 滑到倒数第二个时加载下一页
                        if (index == videoList!!.size - 2) {

                            if (hasMore) {
                                page++
                                requestHandle = CoroutineScope(Dispatchers.IO).launch(
                                    block = LoadMoreBlock(this@VideoListActivity, null)
                                )
                            }

                        }
                    }
                    // Binding a neighbour while dragging moves the current video and holder to it,
                    // so they are set back to the settled item on every idle state.
                    (recyclerView.getChildViewHolder(first) as? VideoHolder)?.let {
                        currentVideo = videoList?.get(index)
                        currentHolder = it
                    }
                    // Updated after the comparison, so the next idle state compares against this
                    // page.
                    lastPosition = index


                }
            }
        })

    }

    /**
     * Each bind also re-points currentHolder and currentVideo at the bound item, which is why the
     * idle handler resets them.
     */
    inner class VideoAdapter(videoList: MutableList<DataDTO>?) :
        ItemListAdapter<DataDTO, VideoHolder>(videoList) {
        override fun onCreateViewHolder(): VideoHolder {
            // 创建 ViewHolder 实例，通过 view 参数
            val itemView = LayoutInflater.from(context).inflate(R.layout.zx_item_video_detail, null)

            return VideoHolder(itemView)
        }

        /**
         * Binds every control's click handler to this activity, redraws its buttons through
         * updateButtons, and sets up the player and thumbnail from the item's url, nm and pvurl.
         * Only the item at selectedIndex autoplays on bind; for example, with selectedIndex 3,
         * item 3 plays and the others start from the scroll listener.
         */
        override fun onBindViewHolder(holder: VideoHolder?, item: DataDTO?, position: Int) {

            currentHolder = holder
            currentVideo = item

            val params = holder!!.itemView.layoutParams
            // Each item fills the whole list so that one snap equals one page.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT

            ClickBinder.instance.bind(holder.showText, AgreementDialog(this))
            ClickBinder.instance.bind(holder.downloadText, PrivacyPolicySpan(this))
            ClickBinder.instance.bind(holder.refuseButton, UserAgreementSpan(this))
            ClickBinder.instance.bind(holder.acceptButton, AcceptListener(this))
            ClickBinder.instance.bind(holder.setText, SetClickListener(this))
            // The same listener class with a mode argument, which separates the ring and video
            // actions from the plain set action.
            ClickBinder.instance.bind(holder.ringZzText, SetClickListener(this, "ring"))
            ClickBinder.instance.bind(holder.videoZzText, SetClickListener(this, "video"))
            updateButtons()
            holder.bgImage.setOnClickListener(BgClickListener(this))

            holder.nameText.text = currentVideo?.nm
            holder.videoPlayer.setUp(currentVideo?.url, currentVideo?.nm, Jzvd.SCREEN_NORMAL)

            Glide.with(context).load(currentVideo?.pvurl)
                .into(holder.videoPlayer.thumbImageView)

            // 设置视频画面显示类型
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)

            if (selectedIndex == position) {
                if (LogUtils.isNetworkAvailable()) {
                    holder.videoPlayer.startVideo()
                } else {

                    Toast.makeText(this@VideoListActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                    return
                }
            }

        }
    }

    /**
     * Compares the current video's stored path with "CallPhoneVideo". On a match it shows the
     * already-set text, hides the set controls and disables the background and show text.
     * Otherwise it shows the preview text and enables both, and VideoClick chooses between the set
     * layout and the show layouts. With no currentHolder, nothing changes.
     */
    fun updateButtons() {
        LogUtils.log("click status ${LogUtils.getBoolean("VideoClick")}")
        if (CallShowPaths.videoPath(currentVideo?.url) == LogUtils.getString("CallPhoneVideo")) {
            currentHolder?.showLayout?.visibility = View.VISIBLE
            currentHolder?.showRightLayout?.visibility = View.VISIBLE
            currentHolder?.setLayout?.visibility = View.GONE
            currentHolder?.showText?.text = "已设定"
            currentHolder?.setText?.visibility = View.GONE
            currentHolder?.bgImage?.isEnabled = false
            currentHolder?.showText?.isEnabled = false
        } else {
            currentHolder?.showText?.text = "预览"
            currentHolder?.setText?.visibility = View.VISIBLE

            currentHolder?.bgImage?.isEnabled = true
            currentHolder?.showText?.isEnabled = true
            if (LogUtils.getBoolean("VideoClick")) {
                currentHolder?.showLayout?.visibility = View.GONE
                currentHolder?.showRightLayout?.visibility = View.GONE
                currentHolder?.setLayout?.visibility = View.VISIBLE
            } else {
                currentHolder?.showLayout?.visibility = View.VISIBLE
                currentHolder?.showRightLayout?.visibility = View.VISIBLE
                currentHolder?.setLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * For the role request, OK opens the call dialog and anything else shows the type 1 dialog.
     * After the settings page, canWrite is checked again instead of resultCode. After
     * VideoSetActivity, the buttons refresh and the event is posted whatever the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.log("setdefault callback $resultCode")
        if (requestCode == requestCodeRole) {
            if (resultCode == RESULT_OK) {
                showCallDialog()

            } else {
                val confirmDialog =
                    CallShowDialog(this, 1)
                confirmDialog.listener =
                    DefaultConfirmListener()
                confirmDialog.show()
            }

        } else if (requestCode == requestCodeWriteSettings) {
            if (Settings.System.canWrite(this)) {
                // 如果权限设置成功，显示铃声设置弹窗
                showRingDialog()
            } else {
                // 用户拒绝授权，弹出提示对话框
                val confirmDialog =
                    CallShowDialog(this, 1)
                confirmDialog.listener =
                    DefaultConfirmListener()
                confirmDialog.show()
            }
        } else if (requestCode == requestCodeVideo) {


            updateButtons()

            EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))


        }
    }

    /**
     * Looks up every view once when the holder is created, so binding only sets content and
     * listeners.
     */
    inner class VideoHolder(itemView: View) :
        ViewHolderBase(itemView) {
        val itemRoot: View = itemView
        val nameText: TextView = itemView.findViewById(R.id.tv_video_name)
        val bgImage: ImageView = itemView.findViewById(R.id.iv_bg)
        val videoPlayer: VideoPlayer = itemView.findViewById(R.id.jz_video)
        val showText: TextView = itemView.findViewById(R.id.tv_show)
        val videoZzText: TextView = itemView.findViewById(R.id.tv_video_zz)
        val ringZzText: TextView = itemView.findViewById(R.id.tv_ring_zz)
        val downloadText: TextView = itemView.findViewById(R.id.tv_downlaod_video)
        val refuseButton: ImageView = itemView.findViewById(R.id.iv_refuse)
        val acceptButton: ImageView = itemView.findViewById(R.id.iv_accept)
        val setText: TextView = itemView.findViewById(R.id.tv_set)
        val showLayout: RelativeLayout = itemView.findViewById(R.id.rl_show)
        val showRightLayout: LinearLayout = itemView.findViewById(R.id.ll_show_right)
        val setLayout: LinearLayout = itemView.findViewById(R.id.ll_set)
    }

    /**
     * Cancelling the load job and releasing every player keeps them from continuing after the
     * screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.log("video list onDestroy")
        if (requestHandle != null) {
            requestHandle?.cancel()
            requestHandle = null
        }

        Jzvd.releaseAllVideos()
    }

    /**
     * Lets the player library pause playback and note it for resume.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            Jzvd.goOnPlayOnResume()
            paused = false
        }
    }

    /**
     * Shows the ringtone dialog for the current video's url, song name and singer. Its confirm
     * opens the call dialog, which stores the ring path; with mode "ring", nothing further is
     * stored.
     */
    fun showRingDialog() {
        RingtoneDialog.show(
            this,
            currentVideo?.url,
            currentVideo?.song?.name,
            currentVideo?.song?.singer,
            object : RingtoneDialog.OnConfirmListener {
                override fun onConfirm() {
                    showCallDialog()
                }
            }
        )
    }
}
