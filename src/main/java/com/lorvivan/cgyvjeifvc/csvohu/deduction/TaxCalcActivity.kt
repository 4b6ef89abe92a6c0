/*
 * Builds a two-page personal income tax calculator and sends the entered figures on to separate
 * result screens. initViews inflates both page layouts and caches the social-security inputs of
 * page one in fields. It wires a ViewPager and two tab buttons that keep each other's highlight in
 * step. The city and itemised-deduction pickers return through onActivityResult, which refills
 * those cached fields and the deduction state. Each calculate button validates its inputs, then
 * starts its result screen from inside the callback passed to loadFullAd. loadData reads
 * tabOneView and tabTwoView, so it must run after initViews has set them.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.storage.permission.loadFullAd
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd

import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity

import app.unit.select.contact.InsuranceRecord
import app.unit.select.data.bean.TaxBean
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper

import common.util.LogUtils

class TaxCalcActivity : BaseActivity() {
    /**
     * Set once in initViews and read later by click handlers and loadData; reading them before
     * initViews throws UninitializedPropertyAccessException.
     */
    lateinit var tabOneView: View                      // 标签页A视图
    lateinit var tabTwoView: View
    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so initViews gives this
     * one its minimum width and height before any button uses it.
     */
    var indicatorDrawable: Drawable? = null           // 指示器图标
    /**
     * Starts false to match the collapsed list, and each tap on the pay-item row flips it after
     * switching the arrow and the list visibility.
     */
    var payItemExpanded = false                              // 已发项目展开状态
    /**
     * Starts as an empty ArrayList, is replaced by the list returned from
     * SpecialDeductionActivity, and is sent back to that screen on the next visit so the earlier
     * selection shows again.
     */
    var deductionItems: List<AccountEntry>? = ArrayList()  // 专项附加扣除列表
    /**
     * Holds the "sum" extra from the deduction screen; TaxBean gets it with null mapped to 0.
     */
    var totalSum: Int? = 0                               // 项目总金额
    var pagerAdapter: PagerAdapter? = null
    /**
     * Index in this list is the page position: 0 is the monthly salary page, 1 is the year-end
     * bonus page, as added in initViews.
     */
    val pageViews: MutableList<View> = ArrayList()
    /**
     * These two codes let onActivityResult tell the city result from the deduction-items result.
     */
    val requestCodeCity = 10000
    val requestCodeItems = 10001

    //社保控件
    var tvCity: TextView? = null                      // 所在地城市
    /**
     * Shows the deduction result as count and total, e.g. count 3 and sum 1500 give "3项(1500元)".
     */
    var tvSummary: TextView? = null                   // 已发项目汇总文本
    /**
     * These twelve inputs are looked up once on page one and are overwritten with the contribution
     * values of whichever city the user picks.
     */
    var etPersonalPension: EditText? = null               // 个人养老保险
    var etUnitPension: EditText? = null                   // 单位养老保险
    var etPersonalTreatment: EditText? = null             // 个人医疗保险
    var etUnitTreatment: EditText? = null                 // 单位医疗保险
    var etPersonalUnemployment: EditText? = null          // 个人失业保险
    var etUnitUnemployment: EditText? = null              // 单位失业保险
    var etPersonalInjury: EditText? = null                // 个人工伤保险
    var etUnitInjury: EditText? = null                    // 单位工伤保险
    var etPersonalFertility: EditText? = null             // 个人生育保险
    var etUnitFertility: EditText? = null                 // 单位生育保险
    var etPersonalProvidentFund: EditText? = null         // 个人住房公积金
    var etUnitProvidentFund: EditText? = null             // 单位住房公积金

    /**
     * 重置标签按钮状态
     */
    fun resetTabButtons() {
        // Only text colour and background are reset here; the indicator drawable is left alone, so
        // every caller sets the compound drawables of both buttons itself.
        findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.tab_normal))        // 标签按钮A未选中颜色
        findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.tab_normal))        // 标签按钮B未选中颜色
        findViewById<Button>(R.id.tax_btn_one).setBackgroundResource(0)                             // 清除标签按钮A背景
        findViewById<Button>(R.id.tax_btn_two).setBackgroundResource(0)                             // 清除标签按钮B背景
    }

    /**
     * 处理活动返回结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的Intent数据
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code are ignored, as are cancelled results, since each
        // branch checks RESULT_OK.
        when (requestCode) {
            requestCodeCity -> {
                // 处理所在地选择结果
                if (resultCode == RESULT_OK) {
                    // The picked city arrives as a Serializable InsuranceRecord under this extra
                    // key.
                    val record: InsuranceRecord = data?.getSerializableExtra("IJRFDSHXE") as InsuranceRecord
                    // 更新所在地城市
                    if (record.id < 8) {
                        tvCity?.text = record.title.substring(2, record.title.length)
                    } else {
                        tvCity?.text = record.title
                    }
                    // 更新各种保险金额
                    etPersonalPension?.setText(record.personalPension)
                    etUnitPension?.setText(record.unitPension)
                    etPersonalTreatment?.setText(record.personalTreatment)
                    etUnitTreatment?.setText(record.unitTreatment)
                    etPersonalUnemployment?.setText(record.personalUnemployment)
                    etUnitUnemployment?.setText(record.unitUnemployment)
                    etPersonalInjury?.setText(record.personalInjury)
                    etUnitInjury?.setText(record.unitInjury)
                    etPersonalFertility?.setText(record.personalFertility)
                    etUnitFertility?.setText(record.unitFertility)
                    etPersonalProvidentFund?.setText(record.personalProvidentFund)
                    etUnitProvidentFund?.setText(record.unitProvidentFund)
                }
            }
            requestCodeItems -> {
                // 处理已发项目选择结果
                if (resultCode == RESULT_OK) {
                    // Both extras default to 0 when missing; totalSum is kept for TaxBean, count
                    // is only shown.
                    val count = data?.getIntExtra("count", 0)
                    totalSum = data?.getIntExtra("sum", 0)
                    // The typed overload of this getter is deprecated, hence the suppression on
                    // the method.
                    deductionItems = data?.getParcelableArrayListExtra<AccountEntry>("itemList")
                    // 更新已发项目汇总文本
                    tvSummary?.text = "${count}项($totalSum" + "元)"
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * 初始化视图
     * @param savedInstanceState 保存的状态
     */
    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("isFirst", true)
        LogUtils.put("isFirst4", true)
        // 设置状态栏
        StatusBarHelper.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(this, true)
        // 设置标题
        findViewById<TextView>(R.id.tv_title)!!.setText("个税计算")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // 加载标签指示图标
        indicatorDrawable = resources.getDrawable(R.drawable.tab_indicator_selected, null)
        // The same drawable instance is shared by both tab buttons; only one button holds it at a
        // time.
        indicatorDrawable?.setBounds(0, 0, indicatorDrawable!!.minimumWidth, indicatorDrawable!!.minimumHeight)

        // 设置默认选中标签A
        findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.tab_selected))
        findViewById<Button>(R.id.tax_btn_one).setCompoundDrawables(null, null, null, indicatorDrawable)
        findViewById<Button>(R.id.tax_btn_two).setCompoundDrawables(null, null, null, null)

        // 设置标签A点击监听
        findViewById<Button>(R.id.tax_btn_one).setOnClickListener {
            // If the page changes, setCurrentItem also fires onPageSelected, which applies the
            // same styling; tapping the tab already shown fires nothing, so this handler's own
            // styling is what keeps the buttons right then.
            val viewPager: ViewPager = findViewById<ViewPager>(R.id.viewPager)
            viewPager.setCurrentItem(0)
            resetTabButtons()

            findViewById<Button>(R.id.tax_btn_one).setTextColor(resources.getColor(R.color.tab_selected)) // 选中颜色
            findViewById<Button>(R.id.tax_btn_one).setCompoundDrawables(null, null, null, indicatorDrawable)
            findViewById<Button>(R.id.tax_btn_two).setCompoundDrawables(null, null, null, null)
        }

        // 设置标签B点击监听
        findViewById<Button>(R.id.tax_btn_two).setOnClickListener {
            val viewPager: ViewPager = findViewById<ViewPager>(R.id.viewPager)
            viewPager.setCurrentItem(1)
            resetTabButtons()

            findViewById<Button>(R.id.tax_btn_two).setTextColor(resources.getColor(R.color.tab_selected)) // 选中颜色
            findViewById<Button>(R.id.tax_btn_one).setCompoundDrawables(null, null, null, null)
            findViewById<Button>(R.id.tax_btn_two).setCompoundDrawables(null, null, null, indicatorDrawable)
        }

        // Inflating with a null parent means layout params on the root tags of these layouts are
        // not applied; the pager adds the views itself later.
        val inflater: LayoutInflater = LayoutInflater.from(this)
        tabOneView = inflater.inflate(R.layout.layout_tax_one, null)
        tabTwoView = inflater.inflate(R.layout.layout_tax_two, null)

        // 获取视图组件
        val rlSocialSecurity = tabOneView.findViewById<LinearLayout>(R.id.ll_1)
        val rlPayItem = tabOneView.findViewById<RelativeLayout>(R.id.rl_36)
        val ivPayItemArrow = tabOneView.findViewById<ImageView>(R.id.iv_37)
        val llPayItemList = tabOneView.findViewById<LinearLayout>(R.id.ll_pay_item)

        // Kept in fields because onActivityResult fills these views long after initViews returns;
        // the later non-null assertions need both ids to exist in layout_tax_one.
        tvCity = tabOneView.findViewById<TextView>(R.id.tv_orgin_city)
        tvSummary = tabOneView.findViewById<TextView>(R.id.tv_item_title)

        etPersonalPension = tabOneView.findViewById<EditText>(R.id.et_personal_pension)
        etUnitPension = tabOneView.findViewById<EditText>(R.id.et_unit_pension)
        etPersonalTreatment = tabOneView.findViewById<EditText>(R.id.et_personal_treatment)
        etUnitTreatment = tabOneView.findViewById<EditText>(R.id.et_unit_treatment)
        etPersonalUnemployment = tabOneView.findViewById<EditText>(R.id.et_personal_unemployment)
        etUnitUnemployment = tabOneView.findViewById<EditText>(R.id.et_unit_unemployment)
        etPersonalInjury = tabOneView.findViewById<EditText>(R.id.et_personal_injury)
        etUnitInjury = tabOneView.findViewById<EditText>(R.id.et_unit_injury)
        etPersonalFertility = tabOneView.findViewById<EditText>(R.id.et_personal_fertility)
        etUnitFertility = tabOneView.findViewById<EditText>(R.id.et_unit_fertility)
        etPersonalProvidentFund = tabOneView.findViewById<EditText>(R.id.et_personal_provident_fund)
        etUnitProvidentFund = tabOneView.findViewById<EditText>(R.id.et_unit_provident_fund)


        // 已发项目展开收起逻辑
        rlPayItem.setOnClickListener {
            // Collapsed shows a right arrow and hides the list; expanded shows a down arrow and
            // the list.
            if (payItemExpanded) {
                ivPayItemArrow.setImageResource(R.mipmap.ic_item_right_arrow)
                llPayItemList.visibility = View.GONE
            } else {
                ivPayItemArrow.setImageResource(R.mipmap.ic_item_down_arrow)
                llPayItemList.visibility = View.VISIBLE
            }
            payItemExpanded = !payItemExpanded
        }

        // 所在地城市点击事件
        ClickHelper.setSafeClickListener(tvCity!!, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                // The location screen is opened only from the interstitial callback, and its
                // result arrives in the requestCodeCity branch of onActivityResult.
                loadInterstitial(this@TaxCalcActivity) {
                    val intent = Intent(this@TaxCalcActivity, LocationSelectActivity::class.java)
                    startActivityForResult(intent, requestCodeCity)
                }
            }
        })


        // 已发项目汇总文本点击事件
        ClickHelper.setSafeClickListener(tvSummary!!, object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                loadInterstitial(this@TaxCalcActivity) {
                    // The deduction screen gets the current selection and answers under
                    // requestCodeItems.
                    val intent = Intent(this@TaxCalcActivity, SpecialDeductionActivity::class.java)
                    intent.putParcelableArrayListExtra("itemList", deductionItems as ArrayList<AccountEntry>)
                    startActivityForResult(intent, requestCodeItems)
                }
            }
        })

        // 个税计算按钮逻辑
        ClickHelper.setSafeClickListener(tabOneView.findViewById<Button>(R.id.bt_start_1), object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                // 获取用户输入的数据
                if (tabOneView.findViewById<EditText>(R.id.et_salary).text.toString()
                        .length == 0
                ) {
                    Toast.makeText(this@TaxCalcActivity, "请输入税前工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Text that is no number, such as a lone ".", counts as 0.
                if ((tabOneView.findViewById<EditText>(R.id.et_salary).text.toString()
                        .toDoubleOrNull() ?: 0.0) <= 0
                ) {
                    Toast.makeText(this@TaxCalcActivity, "税前工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Inputs are copied into TaxBean at click time, before loadFullAd, so later edits
                // do not reach this result; the personal pension value comes through its cached
                // field, the rest through fresh lookups of the same views.
                val item = TaxBean(
                    tvCity?.text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_salary).text.toString(),
                    totalSum ?: 0,

                    etPersonalPension?.text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_unit_pension).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_personal_treatment).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_unit_treatment).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_personal_unemployment).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_unit_unemployment).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_personal_injury).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_unit_injury).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_personal_fertility).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_unit_fertility).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_personal_provident_fund).text.toString(),
                    tabOneView.findViewById<EditText>(R.id.et_unit_provident_fund).text.toString(),
                )

                // The data goes through the static currentData field instead of intent extras, and
                // is set just before the activity starts so the result screen can read it.
                loadFullAd(this@TaxCalcActivity) {
                    IncomeTaxResultActivity2.currentData = item
                    startActivity(Intent(this@TaxCalcActivity, IncomeTaxResultActivity2::class.java))
                }
            }
        })

        // The bonus page checks the bonus first, then the month salary, each for emptiness and
        // then for a positive value, stopping at the first failure.
        ClickHelper.setSafeClickListener(tabTwoView.findViewById<Button>(R.id.bt_start_2), object : ClickHelper.OnSafeClickListener {
            override fun onSafeClick() {
                // 获取用户输入的数据
                if (tabTwoView.findViewById<EditText>(R.id.et_awards).text.toString()
                        .length == 0
                ) {
                    Toast.makeText(this@TaxCalcActivity, "请输入年终奖！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Text that is no number, such as a lone ".", counts as 0.
                if ((tabTwoView.findViewById<EditText>(R.id.et_awards).text.toString()
                        .toDoubleOrNull() ?: 0.0) <= 0
                ) {
                    Toast.makeText(this@TaxCalcActivity, "年终奖不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (tabTwoView.findViewById<EditText>(R.id.et_month_salary).text.toString()
                        .length == 0
                ) {
                    Toast.makeText(this@TaxCalcActivity, "请输入当月工资！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Text that is no number, such as a lone ".", counts as 0.
                if ((tabTwoView.findViewById<EditText>(R.id.et_month_salary).text.toString()
                        .toDoubleOrNull() ?: 0.0) <= 0
                ) {
                    Toast.makeText(this@TaxCalcActivity, "当月工资不能为0！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Unlike page one, the texts are read inside this callback, so they are whatever
                // the fields hold when it runs; "preTaxIncome" carries the bonus text and
                // "monthSalary" the month salary.
                loadFullAd(this@TaxCalcActivity) {
                    // 跳转到结果页
                    val intent = Intent(this@TaxCalcActivity, IncomeTaxResultActivity::class.java)
                    intent.putExtra(
                        "preTaxIncome",
                        tabTwoView.findViewById<EditText>(R.id.et_awards).text.toString()
                    )
                    intent.putExtra(
                        "monthSalary",
                        tabTwoView.findViewById<EditText>(R.id.et_month_salary).text.toString()
                    )
                    startActivity(intent)
                }
            }
        })

        // The order of these two adds fixes which page each tab button and setCurrentItem index
        // reaches.
        pageViews.add(tabOneView)
        pageViews.add(tabTwoView)

        pagerAdapter = object : PagerAdapter() {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // with its key.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // The same two View instances are reused for the pager's whole life; destroyItem has
            // to detach a view before it is added again, because addView throws for a view that
            // already has a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view: View = pageViews.get(position)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(pageViews.get(position))
            }

            // Always 2 here, since pageViews gets exactly the two tab views.
            override fun getCount(): Int {
                return pageViews.size
            }
        }

        val viewPager: ViewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.setAdapter(pagerAdapter)
        // This setter is the deprecated single-listener API; it replaces any listener set before
        // instead of adding one.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            /**
             * 页面滚动回调
             * @param position 当前页面位置
             * @param positionOffset 偏移量
             * @param positionOffsetPixels 偏移像素值
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            /**
             * 页面选中回调
             * @param position 被选中页面的位置索引
             */
            override fun onPageSelected(position: Int) {
                // 获取当前选中的页面索引
                val viewPager: ViewPager = findViewById<ViewPager>(R.id.viewPager)
                // The branch is chosen from the pager's current item; indices other than 0 and 1
                // only reset both buttons.
                val index = viewPager.getCurrentItem()

                // 重置所有按钮颜色
                resetTabButtons()

                // 根据选中的页面索引更新对应按钮状态
                when (index) {
                    0 -> {
                        // loadInterstitial is called on each switch to page 0 with an empty
                        // callback, so no step here waits on it.
                        loadInterstitial(this@TaxCalcActivity) {

                        }
                        // 更新A按钮高亮状态
                        val btnA = findViewById<Button>(R.id.tax_btn_one)
                        btnA.setTextColor(resources.getColor(R.color.tab_selected)) // 选中颜色
                        btnA.setCompoundDrawables(null, null, null, indicatorDrawable) // 设置指示器
                        // 清除B按钮的指示器
                        findViewById<Button>(R.id.tax_btn_two).setCompoundDrawables(null, null, null, null)
                    }

                    1 -> {
                        // Same as for page 0: an empty callback, then the highlight moves to tab B
                        // and the indicator leaves tab A.
                        loadInterstitial(this@TaxCalcActivity) {

                        }
                        // 更新B按钮高亮状态
                        val btnB = findViewById<Button>(R.id.tax_btn_two)
                        btnB.setTextColor(resources.getColor(R.color.tab_selected)) // 选中颜色
                        btnB.setCompoundDrawables(null, null, null, indicatorDrawable) // 设置指示器
                        // 清除A按钮的指示器
                        findViewById<Button>(R.id.tax_btn_one).setCompoundDrawables(null, null, null, null)
                    }
                }
            }

            /**
             * 滚动状态改变回调
             * @param state 滚动状态值：
             *   - SCROLL_STATE_IDLE: 空闲状态
             *   - SCROLL_STATE_DRAGGING: 拖动中
             *   - SCROLL_STATE_SETTLING: 滚动中
             */
            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }


    /**
     * 加载数据
     */
    override fun loadData() {
        // 默认显示第一页
        val viewPager: ViewPager = findViewById<ViewPager>(R.id.viewPager)
        // Puts the pager back on page 0; native ads then go into the container of each page, both
        // of which need initViews to have inflated tabOneView and tabTwoView.
        viewPager.setCurrentItem(0)
        loadNativeAd(this,tabOneView.findViewById<FrameLayout>(R.id.fl_container_1))
        loadNativeAd(this,tabTwoView.findViewById<FrameLayout>(R.id.fl_container_2))
    }

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    override fun getLayoutId(): Int {
        // This layout has to hold the tab buttons, title bar and viewPager that initViews looks up
        // by id.
        return R.layout.activity_tab_two
    }

}
