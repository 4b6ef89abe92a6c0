/*
 * Shows one month of bills from the shared bill cache, with income and expense totals and a
 * swipeable list grouped by day. loadData takes the current month from the system clock and builds
 * the list. The pull-down and pull-up handlers in initListener move currentMonth to a later or
 * earlier month found in the cache, then call updateBillList. updateBillList rebuilds billItems,
 * which the adapter reads directly, and uses the refreshing and loadingMore flags to pick the
 * slide-in direction. Opening a detail or adding a bill uses request code 100, and its result
 * reloads the same month without animation.
 */
package app.bill.ui.bill

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.pet.fragment.LazyLoadFragment
import app.bill.ui.BillListAdapter
import app.bill.ui.MonthPickerSelectListener
import app.bill.ui.MonthPickerAction
import app.bill.ui.home.cache.BillCache
import app.bill.ui.model.BillItem
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.storage.permission.loadFullAd
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd
import app.swipe.menu.SwipeMenuItem
import com.lorvivan.cgyvjeifvc.bill.BillDetailActivity
import com.qs.callshow.wowfun.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import common.util.LogUtils

class CalendarPanel : LazyLoadFragment() {

    override fun getLayoutId(): Int =
        R.layout.fragment_panel_calendar

    /**
     * Created in loadData around billItems. It stays null until then, so the clickHandler
     * assignment in initListener only takes effect if loadData has already run.
     */
    var adapter: BillListAdapter? = null
    /**
     * Set by the pull-up handler and read by updateBillList to slide the list in from below.
     * onActivityResult clears it so that a reload after returning has no animation.
     */
    var loadingMore = false
    /**
     * Set by the pull-down handler and read by updateBillList to slide the list in from above. At
     * most one of the two flags is true after any handler runs.
     */
    var refreshing = false

    // ========== 月份导航 ==========

    var currentMonth: String = ""

    /**
     * The adapter is built on this exact list, so updateBillList must clear and refill it in place
     * and then notify the adapter. Each day's header item is followed by that day's bills, and
     * click positions index straight into this list.
     */
    val billItems = ArrayList<BillItem>()

    /**
     * Start as the months before and after the system month. updateBillList then overwrites them
     * from the matching cache entry, or with an empty string when that entry has none. The
     * navigation handlers here scan the cache rather than reading these.
     */
    var lastMonth = ""
    var nextMonth = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Loads the native ad only while the flag set in loadData is still true. The flag is
        // cleared first, so later resumes skip the ad until loadData runs again.
        if(LogUtils.getBoolean("isFirst4")){
            LogUtils.put("isFirst4",false)
            loadNativeAd(requireActivity(), view!!.findViewById<FrameLayout>(R.id.fl_bill))
        }
    }

    override fun loadData() {
        // Arms the one-time native ad load that onResume checks.
        LogUtils.put("isFirst4",true)
        StatusBarHelper.setStatusBarPadding(requireActivity(), view!!.findViewById<RelativeLayout>(R.id.rl_account_top))

        // 默认选中当前月
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM")
        // Uses the "yyyy-MM" form, the same one that isMonthBefore parses and cache dates are
        // compared against. Splitting on "-" therefore yields the year in parts[0] and the
        // two-digit month in parts[1].
        currentMonth = sdf.format(cal.time)
        val parts = currentMonth.split("-")
        view!!.findViewById<TextView>(R.id.tv_year).text = parts[0]
        view!!.findViewById<TextView>(R.id.tv_month).text = parts[1]

        val lastCal = Calendar.getInstance()
        lastCal.add(Calendar.MONTH, -1)
        lastMonth = sdf.format(lastCal.time)

        val nextCal = Calendar.getInstance()
        nextCal.add(Calendar.MONTH, 1)
        nextMonth = sdf.format(nextCal.time)

        Log.d("hahah", "$lastMonth....$nextMonth")
        // RecyclerView
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rv = view!!.findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rv_month_bill)
        rv.layoutManager = layoutManager
        // Adds a single right-side delete item to every row.
        rv.setSwipeMenuCreator { swipeLeftMenu, swipRightMenu, viewType ->
            MobclickAgent.onEvent(getActivity(), "deleteBill")
            val deleteItem = SwipeMenuItem(getActivity())
            deleteItem.background = ColorDrawable(resources.getColor(R.color.colorPrimary_76b3ee))
            deleteItem.text = "删除"
            deleteItem.titleColor = ColorStateList.valueOf(resources.getColor(R.color.white))
            // Converts 67 dp to pixels, rounding to nearest. For example, with density 2.0: 67 *
            // 2.0 + 0.5 = 134.5, which truncates to 134 px.
            deleteItem.width = (67 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            deleteItem.height = ViewGroup.LayoutParams.MATCH_PARENT
            swipRightMenu.menuItems.add(deleteItem)
        }
        // Closes the swipe menu before handing the row position to MonthPickerSelectListener. The
        // position refers to billItems, so it can be a day header as well as a bill.
        rv.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            MonthPickerSelectListener(this).onItemClick(menuBridge, position)
        }

        adapter = BillListAdapter(billItems as MutableList<Any>)
        view!!.findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rv_month_bill).adapter = adapter
        updateBillList()
    }

    override fun initData() {}

    override fun initListener() {
        // 下拉刷新 → 跳转到下一个月
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).kʰvㆊoxgrЙvνu(object : OnRefreshLoadMoreListener {

            // Moves forward in time. It walks the cached months in list order and stops at the
            // first one that isMonthBefore reports as later than currentMonth. That month becomes
            // current and the view reloads. If no later month exists, currentMonth is unchanged
            // and the gesture is ended with the same two calls that end updateBillList.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadInterstitial(requireActivity(), {})
                refreshing = true
                loadingMore = false
                val billInfoList = BillCache.getInstance().getList("billInfoList")
                var hasNextMonth = false
                if (billInfoList != null) {

                    for (sub in billInfoList) {
                        if (!hasNextMonth) {
                            if (currentMonth != sub.date) {
                                //根据时间字符串判断当前时间在那个时间之前
                                if (isMonthBefore(currentMonth, sub.date)) {
                                    currentMonth = sub.date
                                    hasNextMonth = true
                                }
                            }
                        }
                    }
                    if (hasNextMonth) {
                        val parts = currentMonth.split("-")
                        view!!.findViewById<TextView>(R.id.tv_year).text = parts[0]
                        view!!.findViewById<TextView>(R.id.tv_month).text = parts[1]
                        updateBillList()
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅻㆄㅾɥɛlㅽЛИy()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㆃФ0ㅽjξOㆄξOㆊ()
                    }
                } else {
                    // With no cache list at all, the screen shows zero totals and the empty-state
                    // layout instead of the list.
                    view!!.findViewById<TextView>(R.id.tv_income).text = "0"
                    view!!.findViewById<TextView>(R.id.tv_expend).text = "0"
                    view!!.findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rv_month_bill).visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility = View.VISIBLE

                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅻㆄㅾɥɛlㅽЛИy()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㆃФ0ㅽjξOㆄξOㆊ()
                }
            }

            // Left empty; pull-up is handled by the separate listener registered below.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ЖㆆjɛЁvㅼ = false
        // 上拉加载 → 跳转到上一个月
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).dㆃㆅaɥɛɥɛcξOi(
            OnLoadMoreListener { refreshLayout ->
                refreshing = false
                loadingMore = true
                // Moves backward in time. It keeps overwriting previousMonth with every cached
                // month earlier than currentMonth, so the value it ends with is the last such
                // month in list order.
                val billInfoList = BillCache.getInstance().getList("billInfoList")
                // Starting from no month means that when no earlier month exists, the else branch
                // below only closes the load-more instead of reloading the same month.
                var previousMonth = ""
                if (billInfoList != null) {

                    for (sub in billInfoList) {
                        if (currentMonth != sub.date) {
                            //根据时间字符串判断那个时间是否在当前时间之前
                            if (isMonthBefore(sub.date, currentMonth)) {
                                previousMonth = sub.date
                            }
                        }
                    }
                    // An empty previousMonth means no earlier month was found in the cache.
                    if (previousMonth.length > 0) {
                        currentMonth = previousMonth
                        val parts = currentMonth.split("-")
                        view!!.findViewById<TextView>(R.id.tv_year).text = parts[0]
                        view!!.findViewById<TextView>(R.id.tv_month).text = parts[1]
                        updateBillList()
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅻㆄㅾɥɛlㅽЛИy()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㆃФ0ㅽjξOㆄξOㆊ()
                    }
                } else {
                    view!!.findViewById<TextView>(R.id.tv_income).text = "0"
                    view!!.findViewById<TextView>(R.id.tv_expend).text = "0"
                    view!!.findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rv_month_bill).visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility = View.VISIBLE

                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅻㆄㅾɥɛlㅽЛИy()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㆃФ0ㅽjξOㆄξOㆊ()
                }
            })

        // 点击条目 → 详情
        adapter?.clickHandler = { position ->
            val bill = billItems[position].bill
            if (bill != null) {
                val i = Intent(context, BillDetailActivity::class.java)
                i.putExtra("billId", bill.id)
                i.putExtra("dailyBillId", bill.dailyBillId)
                i.putExtra("billTypeName", bill.billTypeName)
                i.putExtra("billName", bill.billName)
                i.putExtra("billAmount", bill.billAmount.toString())
                i.putExtra("billDate", bill.billDate)
                i.putExtra("remarks", bill.remarks)
                i.putExtra("chooseMonth", currentMonth)

                // The detail screen opens only inside the full-screen ad callback. If that
                // callback never runs, the click has no visible effect.
                loadFullAd(requireActivity(),{
                    startActivityForResult(i, 100)
                })

            }
        }

        // 添加账单
        ClickHelper.setOnClick(view!!.findViewById<ImageView>(R.id.iv_append_bill), {
            // Shares request code 100 with the detail screen, so returning from either one reloads
            // the current month.
            startActivityForResult(Intent(getActivity(), BillTypeActivity::class.java), 100)
        })

        // 点击月份选择
        ClickHelper.setOnClick(view!!.findViewById<LinearLayout>(R.id.ll_month_choose), {
            showMonthPickerDialog()
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Clears both flags first so the reload after returning does not animate the list.
        if (requestCode == 100) {
            refreshing = false
            loadingMore = false
            updateBillList()

        }
    }

    /**
     * Rebuilds the screen for currentMonth from the cache entry whose date equals it. If several
     * entries match, each one clears and refills billItems in turn, so the last one wins. When
     * nothing matches, billItems keeps its old contents, but the list is hidden and the totals
     * read "0". Every path ends the refresh layout's gesture with the final two calls.
     */
    fun updateBillList() {
        val currentList = BillCache.getInstance().getList("billInfoList")

        var hasBillList = false
        if (currentList != null) {
            currentList.forEach {
                if(it.date.equals(currentMonth)){
                    hasBillList = true

                    val billModel = it.JZHomeBillBean
                    billItems.clear()
                    view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).removeAllViews()
                    var incomeMoney = billModel.totalIncomeAmount.toString()
                    // Shows a zero total as "0" rather than "0.0" or "0.00". Any other value is
                    // shown exactly as its toString gives it.
                    if(incomeMoney.equals("0.0")||incomeMoney.equals("0.00")){
                        incomeMoney = "0"
                    }
                    view!!.findViewById<TextView>(R.id.tv_income).text = incomeMoney
                    // Shrinks the text as the raw amount string grows. For example, "12345.67" has
                    // 8 characters and stays at 25f, "123456.78" has 9 and gets 19f, and an
                    // 11-character string gets 16f.
                    if (billModel.totalIncomeAmount.toString().length > 10) {
                        view!!.findViewById<TextView>(R.id.tv_income).textSize = 16f
                    } else if (billModel.totalIncomeAmount.toString().length > 8) {
                        view!!.findViewById<TextView>(R.id.tv_income).textSize = 19f
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_income).textSize = 25f
                    }
                    var expentMoney = billModel.totalExpenditureAmount.toString()
                    if(expentMoney.equals("0.0")||expentMoney.equals("0.00")){
                        expentMoney = "0"
                    }
                    view!!.findViewById<TextView>(R.id.tv_expend).text = expentMoney
                    if (billModel.totalExpenditureAmount.toString().length > 10) {
                        view!!.findViewById<TextView>(R.id.tv_expend).textSize = 16f
                    } else if (billModel.totalExpenditureAmount.toString().length > 8) {
                        view!!.findViewById<TextView>(R.id.tv_expend).textSize = 19f
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_expend).textSize = 25f
                    }

                    // Null or empty values from the cache entry are stored as an empty string, so
                    // these fields are never null.
                    lastMonth = if (billModel.lastMonth.isNullOrEmpty()) "" else billModel.lastMonth
                    nextMonth = if (billModel.nextMonth.isNullOrEmpty()) "" else billModel.nextMonth

                    // Flattens the entry into rows: one header per day, then each bill of that
                    // day, with days and bills kept in cache order. A day with a null or empty
                    // bill list still gets its header row.
                    if (billModel.dailyBillDetailList.size > 0) {
                        for (day in billModel.dailyBillDetailList) {
                            billItems.add(BillItem(true, day))
                            if (day.userAccountBooks != null) {
                                if (day.userAccountBooks.size > 0) {
                                    for (bill in day.userAccountBooks) {
                                        billItems.add(BillItem(bill))
                                    }
                                }
                            }
                        }
                    }

                    // An entry that matches but has no days shows the empty-state layout while
                    // still showing its totals.
                    if (billItems.size > 0) {
                        view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility = View.VISIBLE
                        view!!.findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility = View.GONE
                    } else {
                        view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility = View.VISIBLE
                    }

                    adapter!!.notifyDataSetChanged()




                    view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).measuredHeight
                    val metrics = DisplayMetrics()
                    requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                    val screenHeight = metrics.heightPixels
                    // Slides the list down from 1000 px above its place over 400 ms. Two
                    // refresh-layout properties are switched off for the slide and switched back
                    // on in onAnimationEnd. fillAfter keeps the list at its final position once
                    // the slide finishes.
                    if (refreshing) {
                        // 列表从上方滑入
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅽeㅽwЁvㆇㆈ = false
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).qㆅjɛxvqeㆈㆃ(false)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㆇㆃxhФ0ㅼξOㆅqp(0f)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).νuЖitɕkʰrkㆅㅾ(0f)
                        val anim = TranslateAnimation(0F, 0F, -1000F, 0F)
                        anim.duration = 400
                        anim.isFillEnabled = true
                        anim.fillAfter = true
                        anim.setAnimationListener(object : Animation.AnimationListener {

                            override fun onAnimationEnd(animation: Animation) {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅽeㅽwЁvㆇㆈ = true
                                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).qㆅjɛxvqeㆈㆃ(true)
                            }

                            override fun onAnimationRepeat(animation: Animation) {}

                            override fun onAnimationStart(animation: Animation) {}
                        })
                        view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).setAnimation(anim)
                        anim.startNow()
                        view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).scrollToPosition(0)
                    }
                    if (loadingMore) {
                        // 列表从屏幕下方滑入
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅽeㅽwЁvㆇㆈ = false
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).qㆅjɛxvqeㆈㆃ(false)

                        // Starts the slide 300 px short of the screen height below the list's
                        // place. For example, with a 1920 px screen it starts 1620 px down and
                        // moves up to 0 over 400 ms.
                        val anim = TranslateAnimation(0F, 0F, (screenHeight - 300).toFloat(), 0F)
                        anim.duration = 400
                        anim.isFillEnabled = true
                        anim.fillAfter = true
                        anim.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation) {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅽeㅽwЁvㆇㆈ = true
                                view!!.findViewById<SmartRefreshLayout>(R.id.refresh).qㆅjɛxvqeㆈㆃ(true)
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationStart(animation: Animation) {}
                        })
                        view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).setAnimation(anim)
                        anim.startNow()
                        view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).scrollToPosition(0)
                    }



                }
            }
        } else {
            view!!.findViewById<TextView>(R.id.tv_income).text = "0"
            view!!.findViewById<TextView>(R.id.tv_expend).text = "0"
        }
        // Covers both a missing cache list and a list with no entry for currentMonth.
        if(!hasBillList){
            view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).removeAllViews()
            view!!.findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_income).text = "0"
            view!!.findViewById<TextView>(R.id.tv_expend).text = "0"
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㅻㆄㅾɥɛlㅽЛИy()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).ㆃФ0ㅽjξOㆄξOㆊ()
    }


    /**
     * Returns null when the fragment has no view, unlike findViewById below, which throws through
     * requireView.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * Delegates to MonthPickerAction, which receives this fragment.
     */
    fun showMonthPickerDialog() = MonthPickerAction(this).onMonthClick()

    /**
     * Returns true only when nowDate is strictly earlier than compareDate, with both parsed as
     * "yyyy-MM". Equal months return false. A string that fails to parse also returns false, so
     * such a month is never chosen by either navigation handler.
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM")

        try {
            val nowDateStamp = format.parse(nowDate)
            val dateNextStamp = format.parse(compareDate)

            return nowDateStamp.before(dateNextStamp)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
