package app.unit.select

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.qs.callshow.wowfun.R

/**
 * Tells the user that the entered weight and waist give a negative fat mass; the button closes it.
 */
class SalaryData(activity: Activity) : Dialog(activity, R.style.UnitSelectDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_salary_data)
        findViewById<View>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }
}
