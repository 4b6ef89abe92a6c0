/*
 * Shows a vertical, one-video-per-screen feed of call-show videos and lets the user set one as the
 * call video or ring. loadVideoList fetches pages of 20 into videoList and VideoAdapter.
 * setUpViews snaps the list with PagerSnapHelper, starts the settled item through Jzvd and asks
 * for the next page near the end. Item buttons set actionType and call onSetCallShowClick, which
 * checks network and storage permission before the interstitial and VideoUrlTask or
 * VideoSetActivity. selectedVideo and currentHolder are the shared target of the dialogs and of
 * updateVideoState, while onActivityResult and the confirm dialog store the chosen paths through
 * LogUtils and post a "setCallPhone" event.
 */
package app.video.list.feed

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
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
import app.PelraTor.common.util.AgreementListFetcher
import app.adapter.recycler.RecyclerAdapterBase
import app.adapter.recycler.ViewHolderBase
import app.callshow.storage.CallShowPaths
import app.dialog.confirm.CallShowDialog
import app.common.action.ActionCallbacks
import app.util.view.StatusBarHelper
import app.helper.common.HistoryListType
import app.common.helper.ClickHelper
import app.ui.dialog.RingtoneDialog
import app.network.api.ServiceFactory
import app.storage.permission.REQUIRED_STORAGE_PERMISSIONS
import app.storage.permission.checkAndRequestPermissions
import app.storage.permission.hasPermissions
import app.storage.permission.loadInterstitial
import app.storage.permission.showPermissionDialog
import app.pet.fragment.LazyLoadFragment
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.app.core.ui.SettingsActivity
import com.app.ui.video.VideoListActivity
import com.videoshow.ui.history.VideoHost
import com.data.model.ColumnListResponse
import com.data.model.MessageEvent
import com.data.model.VideoListResponse
import com.player.widget.VideoPlayer
import com.qs.callshow.wowfun.R
import com.setup.video.VideoSetActivity
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.PagerSnapHelper
import common.util.LogUtils
import app.video.list.ActivityLaunchTask
import app.video.list.CallHistoryTask
import app.video.list.CallPermissionAction
import app.video.list.DownloadPermissionAction
import app.video.list.VideoClickAction
import app.video.list.VideoUrlTask
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * The base-class hooks overridden below are getLayoutId for the layout, initListener to wire the
 * views, loadData for the first fetch and initData to reset the view cache.
 */
class PermissionFragment : LazyLoadFragment() {
    /**
     * Null until loadVideoList has fetched the column list; once set it is reused for every later
     * page, so the column request runs only while it is still null.
     */
    var columnId: String? = null

    /**
     * Holds the last coroutine launched by checkNetworkAndLoad or loadVideoList; onDestroyView
     * cancels it and sets it to null.
     */
    var networkJob: Job? = null
    /**
     * One of "call", "ring", "download" or "video". onSetCallShowClick and the call-show
     * confirmation branch on it, and any other value, null included, matches no branch there and
     * does nothing.
     */
    var actionType: String? = null

    /**
     * Filled once from getColumnList; only the id of its first entry is used.
     */
    var columnItems: MutableList<ColumnListResponse.DataDTO.ColsDTO> = ArrayList()
    /**
     * The scroll listener reads adapter positions back as indexes into this list, so rows must
     * only be added at its end.
     */
    var videoList: MutableList<VideoListResponse.DataDTO> = ArrayList() // 视频列表
    /**
     * Created on first lookup; cleared in initData and onDestroyView so views from an old layout
     * are not returned.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Replaced whenever page 0 loads; later pages only notify it of inserted rows.
     */
    var videoAdapter: VideoAdapter? = null

    // 页码
    var pageIndex = 0
    var hasMorePages = true // 控制是否继续加载下一页的标志

    /**
     * Adapter position the list last settled on. Playback restarts and the next-page check runs
     * only when a new idle position differs from it.
     */
    var lastPosition: Int = 0

    /**
     * Video that the dialogs, VideoUrlTask and updateVideoState act on; both onBindItem and the
     * scroll listener move it.
     */
    var selectedVideo: VideoListResponse.DataDTO? = null

    /**
     * Both are read by findSnapView in the scroll listener, so setUpViews must have set them
     * before any scrolling.
     */
    var snapHelper: PagerSnapHelper? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Holder whose panels and buttons updateVideoState rewrites; it moves together with
     * selectedVideo.
     */
    var currentHolder: VideoViewHolder? = null

    /**
     * Request codes matched in onActivityResult: 100 leads to the set-call-show or set-default
     * dialog, 101 checks write-settings access, and 102 refreshes the item after VideoSetActivity.
     */
    val REQUEST_SET_DEFAULT = 100
    val REQUEST_WRITE_SETTINGS = 101
    val REQUEST_VIDEO = 102

    var pageRequestTrigger: AgreementListFetcher? = null


    /**
     * onBindItem starts playback at once for the item at this position; at 0 the first video plays
     * as soon as page 0 binds.
     */
    var playingPosition: Int = 0
    /**
     * Set by onPause so that onResume resumes playback only after a pause, not on the first
     * resume.
     */
    var wasPaused = false

    /**
     * Sets currentHolder's panels from stored state. An already-set video shows "已设定" with the set
     * button and background disabled. Otherwise the VideoClick flag picks either the llSet preview
     * layer (true) or the normal panels (false). For example, a video whose derived path equals
     * CallPhoneVideo always gets the disabled state, whatever VideoClick holds.
     */
    fun updateVideoState() {
        LogUtils.log("click status ${LogUtils.getBoolean("VideoClick")}")

        // 当前视频已设为来电视频
        if (CallShowPaths.videoPath(this.selectedVideo?.url) == LogUtils.getString("CallPhoneVideo")) {
            currentHolder?.rl_layout?.visibility = View.VISIBLE
            currentHolder?.ll_right?.visibility = View.VISIBLE
            currentHolder?.llSet?.visibility = View.GONE
            currentHolder?.tv_show?.visibility = View.GONE
            currentHolder?.downloadText?.visibility = View.GONE
            currentHolder?.tv_set_text?.text = "已设定"
            // 禁用按钮
            currentHolder?.tv_set_text?.isEnabled = false
            currentHolder?.bgImage?.isEnabled = false


        } else {
            currentHolder?.downloadText?.visibility = View.VISIBLE
            currentHolder?.tv_show?.visibility = View.VISIBLE
            currentHolder?.tv_show?.text = "预览"
            currentHolder?.tv_set_text?.text = "设为来电秀"
            currentHolder?.tv_set_text?.isEnabled = true
            currentHolder?.bgImage?.isEnabled = true

            // VideoClick true hides rl_layout and ll_right and shows llSet; RefuseClickListener
            // and the call confirmation set it back to false.
            if (LogUtils.getBoolean("VideoClick")) {
                currentHolder?.rl_layout?.visibility = View.GONE
                currentHolder?.ll_right?.visibility = View.GONE
                currentHolder?.llSet?.visibility = View.VISIBLE
            } else {
                currentHolder?.rl_layout?.visibility = View.VISIBLE
                currentHolder?.ll_right?.visibility = View.VISIBLE
                currentHolder?.llSet?.visibility = View.GONE
            }
        }
    }


    /**
     * Runs in its own main-thread coroutine. With no columnId it first asks for the column list
     * and takes the first column. It then requests page pageIndex of that column with 20 items, so
     * pageIndex 2 sends px=2.
     */
    fun loadVideoList() {
        networkJob = CoroutineScope(Dispatchers.Main).launch {
            // Every failure below ends in the catch. Only timeout, SSL handshake and IO errors
            // switch to the no-network view; any other exception leaves the views as they are.
            try {
                // The feed shows the first of the home columns.
                if (columnId == null) {
                    columnItems = ServiceFactory(4).create().getColumnList(hashMapOf("a" to "YOUR_APP_ID", "id" to "318633",
                        "px" to 0, "ps" to 20, "tc" to UUID.randomUUID().toString().replace("-", ""))).data?.cols.orEmpty().toMutableList()
                    // An empty column list leaves columnId null, so the next call of loadVideoList
                    // asks for the columns again.
                    columnId = columnItems.firstOrNull()?.id
                }
                // 准备网络请求参数
                val params = HashMap<String, Any>().apply {
                    put("a", "YOUR_APP_ID")
                    // columnId must be set before loading. A null here throws inside the try, is
                    // caught below and shows nothing.
                    put("id", columnId!!)
                    put("px", pageIndex)          // 页码
                    put("ps", 20)          // 每页数量
                    // A fresh random UUID per request with its dashes removed: 36 characters
                    // become 32 hex digits.
                    put("tc", UUID.randomUUID().toString().replace("-", ""))
                }

                // 发起网络请求
                val api = ServiceFactory(4).create()
                // A null data field ends the coroutine with the list and adapter unchanged.
                val videoListResponse = api.getVideoList(params)

                // 获取视频数据
                if (videoListResponse.data == null) return@launch

                // 根据是首次加载还是翻页，更新视频列表数据
                if (pageIndex == 0) {
                    // Page 0 replaces the whole list and builds the adapter over it; a later page
                    // appends to that same list and tells the adapter of the inserted rows, so the
                    // feed stays where it is and adapter positions stay equal to videoList indexes.
                    videoList = videoListResponse.data as MutableList<VideoListResponse.DataDTO>
                    // 更新适配器
                    videoAdapter = VideoAdapter(videoList)
                    (findCachedViewById(R.id.rcv_video_list) as RecyclerView).adapter = videoAdapter
                } else {
                    // For example, with 20 rows loaded and a page of 20, start is 20 and rows 20
                    // to 39 are reported as inserted.
                    val start = videoList.size
                    videoList.addAll(videoListResponse.data as MutableList<VideoListResponse.DataDTO>)
                    videoAdapter?.notifyItemRangeInserted(start, videoList.size - start)
                }

            } catch (e: Exception) { // 捕获所有异常

                // 处理网络错误，显示无网络提示: a socket timeout, an unknown host or any other failure
                // to reach the server shows it too.
                if (e is TimeoutException || e is SSLHandshakeException || e is IOException) {
                    (findCachedViewById(R.id.rcv_video_list) as RecyclerView?)?.visibility = View.GONE

                    (findCachedViewById(R.id.ll_no_network) as LinearLayout).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * The list, the no-network panel and the toolbar views are cast by id from this layout, so it
     * must hold those ids with the matching view types.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_video_feed
    }

    /**
     * Clearing here drops views cached from an earlier layout of this fragment before they can be
     * returned.
     */
    override fun initData() {

        viewCache?.clear() // 清除缓存
    }

    // 按 id 查找并缓存视图，视图未创建时返回 null
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id absent from the layout is searched again on
        // every call.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            val root = view ?: return null
            cachedView = root.findViewById<View>(id)
            // The result is cached even when findViewById returned null.
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Hiding or showing the fragment does not go through onPause, so playback is also paused and
     * resumed here through Jzvd's static calls.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Jzvd.goOnPlayOnPause()
        } else {
            Jzvd.goOnPlayOnResume()
        }
    }

    /**
     * The first load shows no toast when offline; only the retry button asks for one.
     */
    override fun loadData() {
        checkNetworkAndLoad(false)
    }
    /**
     * Inner so that binding can write the fragment's selectedVideo and currentHolder; the click
     * actions get this adapter and reach the fragment through outer.
     */
    inner class VideoAdapter(data: List<VideoListResponse.DataDTO>?) : RecyclerAdapterBase<VideoListResponse.DataDTO>(data) {
        val outer get() = this@PermissionFragment
        val fragment get() = outer

        override fun onCreateHolder(): ViewHolderBase {
            // Inflated without a parent; the item height is set to match the list when it is
            // bound.
            return VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.zx_item_video_detail, null))
        }

        /**
         * Binding makes this item the target: currentHolder and selectedVideo move to it before
         * updateVideoState runs. The player is then set up and, at playingPosition, started when
         * the network is up.
         */
        override fun onBindItem(holder: ViewHolderBase?, item: Any?, position: Int) {
            val video = item as VideoListResponse.DataDTO?
            val viewHolder = holder as VideoViewHolder?
            currentHolder = viewHolder
            selectedVideo = video

            // Full height makes each video fill the list, so PagerSnapHelper settles on one video
            // per swipe.
            viewHolder?.itemView!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            ClickHelper.setSafeClickListener(viewHolder.tv_show, VideoClickAction(this))
            ClickHelper.setSafeClickListener(viewHolder.downloadText, DownloadPermissionAction(this))
            // Refuse and accept share one action, so either button ends the preview layer.
            ClickHelper.setSafeClickListener(viewHolder.iv_refuse, RefuseClickListener(this))
            ClickHelper.setSafeClickListener(viewHolder.iv_accept, RefuseClickListener(this))
            ClickHelper.setSafeClickListener(viewHolder.tv_set_text, CallPermissionAction(this))
            // The ring and video buttons set actionType to their mode before running the
            // set-call-show flow.
            ClickHelper.setSafeClickListener(viewHolder.tv_ring_zz, ModeClickListener(this, "ring"))
            ClickHelper.setSafeClickListener(viewHolder.tv_video_zz, ModeClickListener(this, "video"))
            updateVideoState()
            // Uses a plain listener, unlike the buttons above; updateVideoState disables bgImage
            // for an already-set video.
            viewHolder.bgImage.setOnClickListener(CallHistoryTask(this))

            viewHolder.tv_name.text = selectedVideo?.nm
            viewHolder.iv_player.setUp(selectedVideo?.url, selectedVideo?.nm, Jzvd.SCREEN_NORMAL)
            // The poster loads from pvurl, while the video itself plays from url.
            Glide.with(context).load(selectedVideo?.pvurl).into(viewHolder.iv_player.posterImageView)
            // This display type is set on Jzvd as a whole, not on this one player.
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
            if (playingPosition == position) {
                if (LogUtils.isNetworkAvailable()) {
                    viewHolder.iv_player.startVideo()
                } else {
                    Toast.makeText(requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
                }
            }
        }
    }


    /**
     * Looks every view up once when the holder is created; onBindItem and updateVideoState only
     * read these fields.
     */
    inner class VideoViewHolder(rootView: View) : ViewHolderBase(rootView) {
        val itemRoot = rootView

        val tv_name = rootView.findViewById<TextView>(R.id.tv_video_name)
        val bgImage = itemRoot.findViewById<ImageView>(R.id.iv_bg)
        val iv_player = itemRoot.findViewById<VideoPlayer>(R.id.jz_video)

        val tv_show = itemRoot.findViewById<TextView>(R.id.tv_show)
        val tv_video_zz = itemRoot.findViewById<TextView>(R.id.tv_video_zz)
        val tv_ring_zz = itemRoot.findViewById<TextView>(R.id.tv_ring_zz)
        val downloadText = itemRoot.findViewById<TextView>(R.id.tv_downlaod_video)

        val iv_refuse = itemRoot.findViewById<ImageView>(R.id.iv_refuse)
        val iv_accept = itemRoot.findViewById<ImageView>(R.id.iv_accept)
        val tv_set_text = itemRoot.findViewById<TextView>(R.id.tv_set)
        val rl_layout = itemRoot.findViewById<RelativeLayout>(R.id.rl_show)
        val ll_right = itemRoot.findViewById<LinearLayout>(R.id.ll_show_right)
        val llSet = itemRoot.findViewById<LinearLayout>(R.id.ll_set)
    }

    /**
     * Routes the three request codes; any other code only logs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.log("setdefault callback $resultCode")
        if (requestCode == REQUEST_SET_DEFAULT) {
            if (resultCode == Activity.RESULT_OK) {
                // 用户同意
                showSetCallShowDialog()
            } else {
                // 用户拒绝
                showSetDefaultDialog()
            }
        } else if (requestCode == REQUEST_WRITE_SETTINGS) {
            // Reads the permission itself instead of resultCode; without write access the
            // set-default dialog is shown.
            if (Settings.System.canWrite(requireContext())) {
                showRingtoneDialog()
            } else {
                // 用户拒绝
                showSetDefaultDialog()
            }
        } else if (requestCode == REQUEST_VIDEO) {
            // Runs whatever result VideoSetActivity returned, redrawing the item and telling other
            // EventBus subscribers.
            updateVideoState()
            EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))
        }
    }

    /**
     * 设为来电秀确认弹窗
     */
    fun showSetCallShowDialog() {
        // On confirm, the ring path of the selected video is always stored. Only actionType "call"
        // goes on to the history, the call video path and the event; "ring" adds nothing.
        val dialog = CallShowDialog(requireActivity(), 0)
        dialog.listener = object : CallShowDialog.OnConfirmListener {
            override fun onConfirm() {
                // 在yes点击时，更新数据并进行相应的操作
                LogUtils.put("CallShowRing", CallShowPaths.ringPath(selectedVideo?.url))

                when (actionType) {
                    "call" -> {
                        // 检查是否已存在相同的 ID
                        var alreadyExists = false
                        // history_manager holds a JSON array of videos; an empty or missing value
                        // starts a new list.
                        val historyStr = LogUtils.getString("history_manager")
                        val historyList: MutableList<VideoListResponse.DataDTO> = if (TextUtils.isEmpty(historyStr)) {
                            ArrayList()
                        } else {
                            Gson().fromJson(historyStr, HistoryListType().type)
                        }
                        // Matching by id keeps duplicates out. With history [A, B] and B selected,
                        // nothing is added, but the call video is still switched to B below.
                        for (existingItem in historyList) {
                            if (existingItem.id == selectedVideo?.id) {
                                alreadyExists = true
                            }
                        }

                        if (!alreadyExists) {
                            // The flag is cleared on the selected video object itself before it is
                            // saved, so the stored entry has selected false.
                            selectedVideo?.selected = false
                            val historyEntity = selectedVideo!!
                            val savedStr = LogUtils.getString("history_manager")
                            val list: MutableList<VideoListResponse.DataDTO> = if (TextUtils.isEmpty(savedStr)) {
                                ArrayList()
                            } else {
                                Gson().fromJson(savedStr, HistoryListType().type)
                            }
                            list.add(historyEntity)
                            if (!list.isNullOrEmpty()) {
                                LogUtils.put("history_manager", Gson().toJson(list))
                            }

                        }

                        // Stores the same videoPath form that updateVideoState compares against,
                        // and clears VideoClick so the item leaves the preview layer.
                        LogUtils.put("CallPhoneVideo", CallShowPaths.videoPath(selectedVideo?.url))
                        LogUtils.put("VideoClick", false)
                        updateVideoState()
                        EventBus.getDefault().post(MessageEvent.getInstance("setCallPhone"))
                    }
                    "ring" -> {
                    }
                }
            }
        }
        dialog.show()


    }

    /**
     * Shown after the user refuses a request; its confirm does nothing.
     */
    fun showSetDefaultDialog() {
        val dialog = CallShowDialog(requireActivity(), 1)
        dialog.listener = object : CallShowDialog.OnConfirmListener {
            override fun onConfirm() {
            }
        }
        dialog.show()
    }

    /**
     * Passes the selected video's url, song name and singer; with no song, both name and singer
     * are null.
     */
    fun showRingtoneDialog() {
        RingtoneDialog.show(requireActivity(), selectedVideo?.url, selectedVideo?.song?.name, selectedVideo?.song?.singer,
            object : RingtoneDialog.Callback {
                override fun onConfirm() {
                    // After the RingtoneDialog step is confirmed, the same set-call-show
                    // confirmation follows.
                    showSetCallShowDialog()
                }
            })
    }

    // 设为来电秀按钮：检查网络和存储权限后按类型处理
    fun onSetCallShowClick() {
        // Checks run in order: network, then storage permission, then actionType. For example,
        // "video" with permission held opens VideoSetActivity for REQUEST_VIDEO, while "call"
        // first runs the interstitial and then PermissionGrantedCallback.
        if (!LogUtils.isNetworkAvailable()) {
            Toast.makeText(requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
        } else if (hasPermissions(*REQUIRED_STORAGE_PERMISSIONS)) {
            when (actionType) {
                "call", "ring", "download" -> loadInterstitial(requireActivity(), PermissionGrantedCallback(this))
                "video" -> startActivityForResult(Intent(requireContext(), VideoSetActivity::class.java), REQUEST_VIDEO)
            }
        } else {
            // Without storage permission the permission dialog comes first;
            // PermissionRequestListener continues with the interstitial once it is granted.
            showPermissionDialog(requireActivity(), PermissionRequestListener(this))
        }
    }


    override fun initListener() = setUpViews()

    fun setUpViews() {
        StatusBarHelper.setStatusBarPadding(requireActivity(), findCachedViewById(R.id.rl_video_top) as RelativeLayout)

        snapHelper = PagerSnapHelper()
        // Snapping together with full-height items gives one video per screen.
        snapHelper!!.attachToRecyclerView(findCachedViewById(R.id.rcv_video_list) as RecyclerView?)


        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        (findCachedViewById(R.id.rcv_video_list) as RecyclerView).layoutManager = layoutManager

        (findCachedViewById(R.id.rcv_video_list) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 只有当滑动停止时才执行播放状态更新
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snap view is the item PagerSnapHelper has centred; its adapter position
                    // is the settled index.
                    val snapView = snapHelper!!.findSnapView(layoutManager)
                    val currentPosition = recyclerView.getChildAdapterPosition(snapView!!)
                    // Runs only when the list settles on a different item; an idle state on the
                    // same item only refreshes the target below.
                    if (lastPosition != currentPosition && videoList.isNotEmpty()) {


                        // Playback is released before the new player starts, so only the settled
                        // video plays.
                        Jzvd.releaseAllVideos()  // 释放当前播放的视频

                        recyclerView.getChildViewHolder(snapView)?.let {
                            if (it is VideoViewHolder) {

                                if (LogUtils.isNetworkAvailable()) {
                                    it.iv_player.startVideo()
                                } else {
                                    Toast.makeText(requireContext(), "网络连接异常！", Toast.LENGTH_LONG).show()
                                }
                            }
                        }

                        // Loads the next page two rows before the end: with 20 rows, settling on
                        // position 18 asks for page 1.
                        if (currentPosition == videoList.size - 2) {
                            if (hasMorePages) {
                                pageIndex++
                                loadVideoList()
                            }
                        }
                    }
                    // Binding a neighbour while dragging moves the selected video and holder to
                    // it, so they are set back to the settled item on every idle state. This lookup
                    // relies on adapter positions matching videoList indexes.
                    (recyclerView.getChildViewHolder(snapView) as? VideoViewHolder)?.let {
                        selectedVideo = videoList.get(currentPosition)
                        currentHolder = it
                    }
                    // Recorded on every idle state, so the comparison above always sees the latest
                    // settled item.
                    lastPosition = currentPosition
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })

        // Each toolbar button runs the interstitial first and opens its screen in the callback.
        ClickHelper.setSafeClickListener(findCachedViewById(R.id.iv_home_set) as ImageView, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                loadInterstitial(requireActivity()) {
                    requireActivity().startActivity<SettingsActivity>()
                }
            }
        })




        ClickHelper.setSafeClickListener(findCachedViewById(R.id.tv_classify) as TextView, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                loadInterstitial(requireActivity()) {
                    requireActivity().startActivity<VideoListActivity>()
                }
            }
        })
        ClickHelper.setSafeClickListener(findCachedViewById(R.id.tv_history) as TextView, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                loadInterstitial(requireActivity()) {
                    requireActivity().startActivity<VideoHost>()
                }
            }
        })
        // Asks for storage permission with request code 1, then runs the interstitial and
        // ActivityLaunchTask around PermissionGrantedCallback.
        ClickHelper.setSafeClickListener(findCachedViewById(R.id.tv_local_video) as ImageView, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                val activity = requireActivity()
                checkAndRequestPermissions(activity, 1, *REQUIRED_STORAGE_PERMISSIONS) {
                    loadInterstitial(requireActivity(), ActivityLaunchTask(PermissionGrantedCallback(this@PermissionFragment)))
                }
            }
        })
        // The retry passes true, so an offline retry shows a toast.
        ClickHelper.setSafeClickListener(findCachedViewById(R.id.tv_try_again) as TextView, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                checkNetworkAndLoad(true)
            }
        })
    }

    /**
     * showToast is unwrapped with !! when offline, so callers must pass true or false, not null.
     */
    fun checkNetworkAndLoad(showToast: Boolean?) {
        if (LogUtils.isNetworkAvailable()) {
            (findCachedViewById(R.id.ll_no_network) as LinearLayout).visibility = View.GONE
            // A failed request hid the list; it shows again for the new load.
            (findCachedViewById(R.id.rcv_video_list) as RecyclerView?)?.visibility = View.VISIBLE
            // loadVideoList starts its own coroutine and keeps it in networkJob, where
            // onDestroyView cancels it.
            networkJob = CoroutineScope(Dispatchers.Main).launch { loadVideoList() }
        } else {
            (findCachedViewById(R.id.ll_no_network) as LinearLayout).visibility = View.VISIBLE
            if (showToast!!) Toast.makeText(requireContext(), "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Cancels the request job, releases playback through Jzvd and clears the view cache, so no
     * later lookup returns a view of the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.log("video list onDestroy")
        if (networkJob != null) {
            networkJob?.cancel()
            networkJob = null
        }
        Jzvd.releaseAllVideos()
        viewCache?.clear()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            Jzvd.goOnPlayOnResume()
            wasPaused = false
        }
    }

    /**
     * Shared entry for ModeClickListener and the companion; both end in onSetCallShowClick.
     */
    fun handleSetCallPhoneClick() = onSetCallShowClick()

    /** After the interstitial: the selected video is fetched (at once when already downloaded). */
    class PermissionGrantedCallback(val outer: PermissionFragment) : () -> Unit {
        // A new VideoUrlTask is built for each call and run at once.
        override fun invoke() = VideoUrlTask(outer)()
    }

    /** Storage granted: the pending action goes on. */
    class PermissionRequestListener(val outer: PermissionFragment) : () -> Unit {
        /**
         * Leads to the same interstitial and PermissionGrantedCallback that onSetCallShowClick
         * uses when permission is already held.
         */
        override fun invoke() = loadInterstitial(outer.requireActivity(), PermissionGrantedCallback(outer))
    }

    /** Refuse or accept on the call preview: back to the normal item. */
    class RefuseClickListener(val owner: VideoAdapter) : ActionCallbacks.Action {
        override fun perform() {
            // Clearing VideoClick first makes updateVideoState take the normal-panel branch,
            // unless the video is already set.
            LogUtils.put("VideoClick", false)
            owner.outer.updateVideoState()
        }
    }

    /** The item's ring and local-video buttons: [mode] becomes the action. */
    class ModeClickListener(val owner: VideoAdapter, val mode: String) : ActionCallbacks.Action {
        override fun perform() {
            // actionType must be set before onSetCallShowClick reads it.
            owner.outer.actionType = mode
            owner.outer.handleSetCallPhoneClick()
        }
    }

    /**
     * JvmStatic entry points let Java callers drive the set-call-show flow and the item refresh,
     * given a fragment reference.
     */
    companion object {
        @JvmStatic
        fun handleSetCallPhoneClick(fragment: PermissionFragment) = fragment.handleSetCallPhoneClick()

        @JvmStatic
        fun refreshVideoState(fragment: PermissionFragment) = fragment.updateVideoState()
    }
}
