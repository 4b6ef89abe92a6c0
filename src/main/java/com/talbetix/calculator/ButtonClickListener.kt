/*
 * Acts on the HealthIndexActivity passed in when a view is clicked, either finishing it or
 * returning its form to the empty state.
 */
package com.talbetix.calculator

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qs.callshow.wowfun.R

/**
 * mType selects the action: 0 closes the activity, 1 clears the form, and any other value throws
 * on click.
 */
class ButtonClickListener(val mType: Int, context: HealthIndexActivity) : View.OnClickListener {
    val context: HealthIndexActivity
    override fun onClick(view: View) {
        when (mType) {
            0 -> {
                context.finish()
            }
            1 -> {
                // Hides the result panel with GONE, which also frees its layout space, then
                // empties the four number fields and both selector labels.
                context.findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.GONE
                context.findViewById<EditText>(R.id.et_height).setText("")
                context.findViewById<EditText>(R.id.et_weight).setText("")
                context.findViewById<EditText>(R.id.et_old).setText("")
                context.findViewById<EditText>(R.id.et_yw).setText("")
                context.findViewById<TextView>(R.id.tv_select_dj).text = ""
                context.findViewById<TextView>(R.id.tv_select_sex).text = ""
                // -1 is the "not chosen" value the calculate handler checks, so clearing only the
                // labels would leave the old picks in use.
                context.levelIndex = -1
                context.sexIndex = -1
            }
            else -> throw NullPointerException()
        }
    }

    init {
        this.context = context
    }
}
