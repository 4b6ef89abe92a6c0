/*
 * Shows a bottom sheet that lists unit names under a title and reports the tapped row's position
 * to the listener. Tapping a row dismisses the dialog first and then calls onUnitSelected, while
 * the cancel button and touches outside only dismiss it.
 */
package app.unit.select

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calc.result.list.adapter.ResultAdapter
import com.qs.callshow.wowfun.R

class UnitSelectDialog(private val activity: Activity, private val units: List<String>, private val title: String?) :
    Dialog(activity, R.style.UnitSelectDialogStyle), View.OnClickListener {

    /**
     * Only the cancel button registers this handler, so any click that reaches it just closes the
     * dialog.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unit_select)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val winlp = window!!.attributes
        winlp.gravity = Gravity.BOTTOM
        winlp.width = WindowManager.LayoutParams.MATCH_PARENT
        winlp.height = WindowManager.LayoutParams.WRAP_CONTENT

        // 取消按钮
        findViewById<View>(R.id.iv_cancel).setOnClickListener(this)

        val tv = findViewById<TextView>(R.id.tv_select_unit)!!
        tv.text = title
        val rcv: RecyclerView = findViewById(R.id.rcv_cly)


        rcv.layoutManager = LinearLayoutManager(activity)
        val resultAdapter =
            ResultAdapter()
        // Looks up the same RecyclerView as rcv, so the adapter and the layout manager end up on
        // one view.
        findViewById<RecyclerView>(R.id.rcv_cly).setAdapter(resultAdapter)
        resultAdapter.setData(units)
        // If the listener is null, the selection is dropped after the dialog closes.
        resultAdapter.onItemClick = {
            dismiss()
            listener?.onUnitSelected(it)

        }
    }

    interface OnUnitSelectListener {
        fun onUnitSelected(selectedPosition: Int)
    }

    var listener: OnUnitSelectListener? = null
}
