/*
 * Runs a settings screen that shows the cache size and app version and wires rows to an update
 * check, cache clearing, a push switch, account cancellation, agreement revocation, feedback and
 * young mode. initViews attaches every handler. The update row sends a VersionRequest through the
 * MainViewModel built in createViewModel, and observeViewModel answers its mainLiveData with an
 * UpdateDialog or a toast. Confirming revocation posts logoutTask on mainHandler 3000 ms later.
 * That task resets stored flags, trims the saved history, deletes the callshow folder except the
 * current video and ring, then logs out through ActivityStack.
 */
package com.app.core.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telderix.viewmodel.BaseViewModel
import com.telderix.viewmodel.MainViewModel
import com.qs.callshow.wowfun.R
import com.umeng.analytics.MobclickAgent
import com.model.bean.VersionInfo
import com.app.model.VersionRequest
import com.data.model.VideoListResponse
import com.app.main.base.BaseViewModelActivity
import app.callshow.storage.CallShowPaths
import app.account.cancel.handler.CancelAccountHandler
import app.ui.ActivityStack
import app.common.util.CacheUtils
import app.common.helper.ClickHelper
import app.util.prefs.PrefsStore
import app.util.view.StatusBarHelper
import ui.dialog.CancelAccountDialog
import app.ui.dialog.ClearCacheDialog
import app.ui.dialog.RevokeAgreementDialog
import app.ui.dialog.UpdateDialog
import app.storage.permission.loadInterstitial
import common.util.LogUtils
import java.io.File

class SettingsActivity : BaseViewModelActivity<BaseViewModel>() {

    /**
     * Main-looper handler used to delay logoutTask; because the task first clears every pending
     * callback, a second copy queued by a repeated confirm is dropped once the first one starts.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Replaced by a new UpdateDialog each time a check finds a newer version.
     */
    var updateDialog: UpdateDialog? = null

    /**
     * Second-step dialog, created on the first confirm of cancelAccountDialog and reused
     * afterwards.
     */
    var confirmDialog: CancelAccountDialog? = null

    /**
     * First-step dialog, created on the first tap of the delete row and reused; its callback is
     * reassigned on every tap.
     */
    var cancelAccountDialog: CancelAccountDialog? = null

    /**
     * Created once on the first tap of the revoke row and reused.
     */
    var revokeDialog: RevokeAgreementDialog? = null
    val logoutTask= Runnable {
        mainHandler.removeCallbacksAndMessages(null)
        // These resets run before any file work, so the stored flags are already cleared even if
        // deletion is skipped for lack of permission.
        LogUtils.put("permission", 0L)
        PrefsStore.getInstance("app_config").prefs.edit().putBoolean("agreement_status", false).apply()
        PrefsStore.getInstance().prefs.edit().putBoolean("push", false).apply()
        LogUtils.put("ssls_lb", "")
        // An empty or missing history string yields an empty list, so the trimming below has
        // nothing to do.
        val cacheJson = LogUtils.getString("history_manager")
        val dataList: MutableList<VideoListResponse.DataDTO> = if (TextUtils.isEmpty(cacheJson))
            mutableListOf()
        else
            Gson().fromJson(
                cacheJson,
                object : TypeToken<MutableList<VideoListResponse.DataDTO>>() {}.type
            )
        // Entries are removed from the front until one whose video path equals the stored
        // CallPhoneVideo; that entry and all after it stay. Example: history A, B, C with B as the
        // current video leaves B, C.
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (CallShowPaths.videoPath(item.url) == LogUtils.getString("CallPhoneVideo")) break else iterator.remove()
        }
        // The list is written back only when something remains; if no entry matched, every entry
        // was removed and the stored string is left as it was.
        if (dataList.isNotEmpty()) {
            LogUtils.put("history_manager", Gson().toJson(dataList))
        }

        val directoryPath =
            Environment.getExternalStorageDirectory().path + File.separator + "callshow"
        // The callshow folder is removed only when write permission to external storage is
        // granted; otherwise the files remain and logout still happens.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            deleteFilesRecursively(File(directoryPath))
        }
        // Runs last, after all stored values and files are handled.
        ActivityStack.getInstance().logout()
    }

    /**
     * Walks the tree depth first, deleting plain files and recursing into subfolders, then tries
     * to delete the folder itself; a missing path or a plain file returns at once.
     */
    fun deleteFilesRecursively(directory: File) {
        if (!directory.exists() || !directory.isDirectory) {
            return
        }

        for (file in directory.listFiles()) {
            if (file.isFile) {
                // The current call-show video and ring are skipped; the other files still go.
                if (LogUtils.getString("CallPhoneVideo")?.contains(file.toString()) == true) continue
                if (LogUtils.getString("CallShowRing")?.contains(file.toString()) == true) continue
                file.delete()
            } else if (file.isDirectory) {
                // Subfolders get the same skip rules for the current video and ring.
                deleteFilesRecursively(file)
            }
        }
        // File.delete fails on a folder that still has entries, so any folder holding a kept video
        // or ring survives while emptied ones go.
        directory.delete()
    }

    override fun observeViewModel() {

        // With no view model nothing is observed, so update checks show no result.
        val mainViewModel = viewModel as MainViewModel? ?: return

        mainViewModel.mainLiveData.observe(this) { data ->
            val versionInfo: VersionInfo? = Gson().fromJson(data.configValue, VersionInfo::class.java)
            // Any status other than 1 is shown as already up to date.
            if (data.status == 1) {
                // A status of 1 with no parsed info or no versionId shows nothing at all.
                if (versionInfo != null && versionInfo.versionId != null) {
                    val localVersion = LogUtils.getVersionName()
                    val remoteVersion = versionInfo.versionId!!
                    var hasUpdate = false
                    // 逐段比较本地与线上版本号
                    if (localVersion != null) {
                        // Compares dot-separated parts as integers, left to right, and the first
                        // differing part decides. Example: local 1.2.9 against remote 1.3.0
                        // differs at the second part, 3 > 2, so an update is offered. Equal
                        // versions give no update. A null local version also gives no update. A
                        // part the local version lacks counts as 0, so 1.0 against 1.0.1 updates.
                        val localParts = localVersion.split(Regex("\\.")).toTypedArray()
                        val remoteParts = remoteVersion.split(Regex("\\.")).toTypedArray()
                        // The loop runs over remote parts only, so extra local parts are ignored:
                        // local 1.0.1 against remote 1.0 finds no difference and offers no update.
                        for (index in remoteParts.indices) {
                            val localPart = localParts.getOrNull(index)?.toInt() ?: 0
                            val remotePart = remoteParts[index].toInt()
                            if (remotePart > localPart) {
                                hasUpdate = true
                                break
                            }
                            if (remotePart < localPart) {
                                break
                            }
                        }
                    }
                    if (hasUpdate) {
                        // The remaining fields are forced non-null only once an update is known,
                        // and the dialog receives them as they are.
                        val newVersionId = versionInfo.versionId!!
                        val versionBody = versionInfo.versionBody!!
                        val downloadUrl = versionInfo.downloadUrl!!
                        val mustUpdate = versionInfo.mustUpdate!!
                        updateDialog = UpdateDialog(
                            this@SettingsActivity,
                            newVersionId,
                            versionBody,
                            downloadUrl,
                            mustUpdate
                        )
                        updateDialog!!.show()
                    } else {
                        LogUtils.showToast("您已是最新版本")
                    }
                }
            } else {
                LogUtils.showToast("您已是最新版本")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        val topLayout = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setStatusBarPadding(this, topLayout)
        StatusBarHelper.setLightStatusBar(this, true)
        // The same size text is shown at start and refreshed after clearing.
        val cache = CacheUtils.getTotalCacheSize(this)
        val ivSzHc = findViewById<TextView>(R.id.iv_sz_qchc)
        ivSzHc.text = cache
        val update = findViewById<TextView>(R.id.iv_update_right)
        update.text = "V " + LogUtils.getVersionName()
        ClickHelper.setSafeClickListener(
            findViewById(R.id.iv_back)
        ) {
            finish()
        }
        ClickHelper.setSafeClickListener(
            findViewById(R.id.rl_update)
        ) {
            MobclickAgent.onEvent(this, "jcgx")
            // Each tap builds a fresh request; the result arrives later through mainLiveData in
            // observeViewModel.
            val versionRequest = VersionRequest().apply {
                appSource = "wqldxC"
                channelName = LogUtils.getChannelName(this@SettingsActivity)
                configKey = "version_message_info"
            }
            // The cast relies on createViewModel returning a MainViewModel.
            val mainViewModel = viewModel as MainViewModel?
            mainViewModel!!.checkVersion(versionRequest)
        }
        ClickHelper.setSafeClickListener(
            findViewById(R.id.rl_sz_qchc)
        ) {
            MobclickAgent.onEvent(this, "qchc")
            // Emptiness is judged by comparing the formatted size text with "0.00B", not by a
            // numeric value.
            if (CacheUtils.getTotalCacheSize(this) == "0.00B") {
                Toast.makeText(this, "您的应用已经很干净了！", Toast.LENGTH_SHORT).show()
            } else {
            val clearCacheDialog = ClearCacheDialog(this)
            clearCacheDialog.callback = object : ClearCacheDialog.OnConfirmListener {
                override fun onConfirm() {
                    val cacheDir = cacheDir
                    // return@run leaves only this block: if a child cannot be deleted, the
                    // remaining children and the cache folder are left, and the external cache is
                    // still tried.
                    run {
                        if (cacheDir != null) {
                            if (cacheDir.isDirectory) {
                                val children = cacheDir.list()
                                if (children != null) {
                                    var child: File
                                    for (childName in children) {
                                        child = File(cacheDir, childName)
                                        if (!CacheUtils.deleteFile(child)) {
                                            return@run
                                        }
                                    }
                                }
                            }
                            // Deletes the now-empty internal cache folder once every child is
                            // gone.
                            cacheDir.delete()
                        }
                    }
                    run {
                        // The external cache is touched only when external storage is mounted.
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            val externalDir = externalCacheDir
                            if (externalDir != null) {
                                if (externalDir.isDirectory) {
                                    val externalChildren = externalDir.list()
                                    if (externalChildren != null) {
                                        var externalChild: File
                                        for (externalChildName in externalChildren) {
                                            externalChild = File(externalDir, externalChildName)
                                            if (!CacheUtils.deleteFile(externalChild)) {
                                                return@run
                                            }
                                        }
                                    }
                                }
                                externalDir.delete()
                            }
                        }
                    }
                    // The size is recomputed after both passes, so a partly failed clear shows
                    // what is left.
                    val cacheSize = CacheUtils.getTotalCacheSize(this@SettingsActivity)
                    val cacheSizeText = findViewById<TextView>(R.id.iv_sz_qchc)
                    cacheSizeText.text = cacheSize
                }
            }
            clearCacheDialog.show()}
        }
        val pushCheckBox: CheckBox = findViewById(R.id.cb_push)
        // The saved state is applied before the listener is attached, so this initial set does not
        // write back to prefs.
        pushCheckBox.isChecked = PrefsStore.getInstance().prefs.getBoolean("push", false)
        (findViewById<CheckBox>(R.id.cb_push)).setOnCheckedChangeListener { _, isChecked ->
            PrefsStore.getInstance().prefs.edit().putBoolean("push", isChecked).apply()
        }

        ClickHelper.setSafeClickListener(
            findViewById(R.id.rl_delete)
        ) {
            // The first dialog's confirm opens a second dialog, and only that second dialog's
            // CancelAccountHandler acts on the account.
            if(cancelAccountDialog == null) cancelAccountDialog = CancelAccountDialog(this,0)
            cancelAccountDialog!!.callback = object : CancelAccountDialog.ConfirmCallback{
                override fun onConfirm() {
                    if(confirmDialog==null) confirmDialog = CancelAccountDialog(this@SettingsActivity,1) // 注销账号二次确认
                    confirmDialog!!.callback = CancelAccountHandler(this@SettingsActivity)
                    confirmDialog!!.show()
                }

            }
            cancelAccountDialog!!.show()
        }
        ClickHelper.setSafeClickListener(
            findViewById(R.id.rl_delete_user)
        ) {
            if(revokeDialog==null) revokeDialog = RevokeAgreementDialog(this)
            revokeDialog!!.setCallback(object : RevokeAgreementDialog.OnConfirmListener{
                override fun onConfirm() {
                    Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    // The 3000 ms delay matches the toast text; logoutTask then runs on the main
                    // thread.
                    mainHandler.postDelayed(logoutTask,3000L)
                }

            })
            revokeDialog!!.show()
        }
        ClickHelper.setSafeClickListener(findViewById(R.id.rl_feedback)) {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        ClickHelper.setSafeClickListener(
            findViewById<RelativeLayout>(R.id.rl_young_mode)
        ) {
            // YoungModeActivity starts only from the callback passed to loadInterstitial.
            loadInterstitial(this@SettingsActivity) {
                startActivity(Intent(this@SettingsActivity, YoungModeActivity::class.java))
            }

        }

    }

    override fun createViewModel(): BaseViewModel {
        // The activity's view model is always created as a MainViewModel, which the casts in
        // observeViewModel and the update click depend on.
        return LogUtils.createViewModel(this, MainViewModel::class, null, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    /**
     * Nothing is loaded up front; version data is fetched only when the update row is tapped.
     */
    override fun loadData() {

    }

}
