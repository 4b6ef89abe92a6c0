package app.bill.ui

import app.bill.ui.bill.CalendarPanel as BillMonthFragment
import app.storage.permission.loadInterstitial
import com.yanzhenjie.recyclerview.OnItemMenuClickListener as OnMonthSelectListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge as WheelView

/**
 * 选择监听器
 * 选中后先加载广告，再执行后续操作
 * MonthPickerSelectListener
 */
internal class MonthPickerSelectListener(
    val fragment: BillMonthFragment
) : OnMonthSelectListener {

    /**
     * requireActivity throws if the fragment is detached, so this works only while the fragment is
     * attached.
     */
    override fun onItemClick(monthWheelView: WheelView, position: Int) {
        val activity = fragment.requireActivity()
        // The follow-up action runs as the callback of loadInterstitial, so it waits for the ad
        // load.
        loadInterstitial(
            activity,
            DeleteBillAction(
                fragment,
                monthWheelView,
                position
            )
        )
    }
}
