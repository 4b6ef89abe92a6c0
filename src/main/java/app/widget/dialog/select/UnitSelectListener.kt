package app.widget.dialog.select

import android.app.Activity
import android.widget.TextView
import app.unit.select.UnitSelectDialog
import com.qs.callshow.wowfun.R

/**
 * The body-weight screen's unit choice: position 0 is centimetres, 1 is inches; it sets both the
 * chosen unit's name and the height field's unit label, which picks the result's formula.
 */
class UnitSelectListener(private val activity: Activity) : UnitSelectDialog.OnUnitSelectListener {
    override fun onUnitSelected(selectedPosition: Int) {
        activity.findViewById<TextView>(R.id.tv_select_unit).text = if (selectedPosition == 0) "厘米" else "英寸"
        activity.findViewById<TextView>(R.id.tv_height_unit).text = if (selectedPosition == 0) "cm" else "in"
    }
}
