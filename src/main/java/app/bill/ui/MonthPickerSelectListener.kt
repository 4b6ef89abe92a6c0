/*
 * Responds to a swipe-menu item click by handing the host activity, plus a DeleteBillAction
 * holding the fragment, the menu bridge and the clicked position, to loadInterstitial.
 */
package app.bill.ui

import app.bill.ui.bill.CalendarPanel
import app.storage.permission.loadInterstitial
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge

/**
 * 选择监听器
 * 选中后先加载广告，再执行后续操作
 * MonthPickerSelectListener
 */
internal class MonthPickerSelectListener(
    val fragment: CalendarPanel
) : OnItemMenuClickListener {

    override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        val activity = fragment.requireActivity()
        loadInterstitial(
            activity,
            DeleteBillAction(
                fragment,
                menuBridge,
                position
            )
        )
    }
}
