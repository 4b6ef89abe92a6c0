/*
 * Reuses the permission dialog's layout with the title and button retitled, and shows "name -
 * singer". Confirm makes the file at CallShowPaths.ringPath(url) the default ringtone, toasts,
 * dismisses and only then tells the listener. Cancel just dismisses, and the listener is never
 * told.
 */
package app.ui.dialog

import android.app.Activity
import android.media.RingtoneManager
import android.net.Uri
import android.widget.TextView
import app.callshow.storage.CallShowPaths
import com.qs.callshow.wowfun.R
import common.util.LogUtils
import java.io.File
import ui.dialog.BaseDialog

/** Shows the video's song; confirming sets its extracted ring file as the phone's ringtone. */
class RingtoneDialog(activity: Activity, private val url: String?, private val name: String?, private val singer: String?) :
    BaseDialog(activity) {

    /**
     * This is reached only after setActualDefaultRingtoneUri returns. If it throws, the toast, the
     * dismiss and this call are all skipped.
     */
    var listener: OnConfirmListener? = null

    override fun getLayoutResId() = R.layout.dialog_permission_request

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "设为铃声"
        // A null part becomes empty, so name "Song" with singer null shows "Song - ".
        findViewById<TextView>(R.id.tv_content).text = "${name ?: ""} - ${singer ?: ""}"
        val sure = findViewById<TextView>(R.id.tv_sure)
        sure.text = "设为铃声"
        sure.setOnClickListener {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                Uri.fromFile(File(CallShowPaths.ringPath(url))))
            LogUtils.showToast("铃声设置成功")
            dismiss()
            listener?.onConfirm()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Adds nothing to OnConfirmListener, so any Callback can be passed as the listener.
     */
    interface Callback : OnConfirmListener

    companion object {
        /**
         * A Java entry point that builds the dialog, sets the listener, which may be null, and
         * shows it.
         */
        @JvmStatic
        fun show(activity: Activity, url: String?, name: String?, singer: String?, listener: OnConfirmListener?) =
            RingtoneDialog(activity, url, name, singer).also { it.listener = listener }.show()
    }
}
