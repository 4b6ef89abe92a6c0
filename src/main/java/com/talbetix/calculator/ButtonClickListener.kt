package com.talbetix.calculator

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qs.callshow.wowfun.R

/**
 * mType selects the action: 0 closes the activity, 1 clears the form, and any other value throws
 * on click. context is held as Any and cast on every click, so it must be a HealthIndexActivity.
 */
class ButtonClickListener(val mType: Int, context: Any) : View.OnClickListener {
    val context: Any
    override fun onClick(view: View) {
        when (mType) {
            0 -> {
                (context as HealthIndexActivity).finish()
            }
            // Setting both indexes back to -1 makes the calculate button require a fresh choice of
            // level and sex, matching the cleared labels.
            1 -> {
                (context as HealthIndexActivity).findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.GONE
                (context as HealthIndexActivity).findViewById<EditText>(R.id.et_height).setText("")
                (context as HealthIndexActivity).findViewById<EditText>(R.id.et_weight).setText("")
                (context as HealthIndexActivity).findViewById<EditText>(R.id.et_old).setText("")
                (context as HealthIndexActivity).findViewById<EditText>(R.id.et_yw).setText("")
                (context as HealthIndexActivity).findViewById<TextView>(R.id.tv_select_dj).text = ""
                (context as HealthIndexActivity).findViewById<TextView>(R.id.tv_select_sex).text = ""
                (context as HealthIndexActivity).levelIndex = -1
                (context as HealthIndexActivity).sexIndex = -1
            }
            else -> throw NullPointerException()
        }
    }

    init {
        this.context = context
    }
}
