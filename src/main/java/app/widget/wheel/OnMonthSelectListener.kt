package app.widget.wheel

import com.contrarywind.view.WheelView

/** Told which position of a month wheel was chosen. */
fun interface OnMonthSelectListener {
    fun onSelected(monthWheelView: WheelView, position: Int)
}
