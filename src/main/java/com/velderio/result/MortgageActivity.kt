/*
 * Mortgage calculator screen with three pages: a commercial loan, a provident fund loan, and a mix
 * of both, shown in a ViewPager under a row of three top radio tabs. initViews inflates the three
 * page layouts once, keeps them in tabViews and gives them to a PagerAdapter. It then links the
 * top RadioGroup and the pager, so a tap moves the pager and a swipe restyles and checks the
 * matching tab. Each page has its own repayment-method RadioGroup, whose checked label is kept in
 * repayMethod1, repayMethod2 or repayMethod3. Each page's start button checks the typed fields in
 * a fixed order and stops with a Toast at the first failure; otherwise it wraps the raw text in
 * LoanParams and passes it to submitLoan. loadData reads the inflated pages to put a native ad in
 * each, so it must run after initViews.
 */
package com.velderio.result

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity
import app.storage.permission.loadFullAd
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd
import app.ui.bill.loan.action.LoanParams
import app.ui.bill.action.OpenMortgageAction
import app.storage.permission.setSafeClickListener
import app.util.view.StatusBarHelper
import common.util.LogUtils

// 房贷计算主界面，包含商业贷款、公积金贷款、组合贷款三个页面
class MortgageActivity : BaseActivity() {
    /**
     * Tab underline shared by every styled RadioButton, top tabs and repayment buttons alike. It
     * is applied through setCompoundDrawables, which draws a drawable only within bounds already
     * set on it, so initViews gives it bounds from its minimum size before any listener uses it.
     * It stays null until initViews assigns it, and a null value just leaves the bottom slot
     * empty.
     */
    private var indicatorDrawable: Drawable? = null
    /**
     * Page views for the commercial, provident fund and combination pages. They are inflated once
     * in initViews and reused for the activity's lifetime, so text typed on a page survives the
     * pager removing and re-adding that page. Reading one before initViews assigns it throws
     * UninitializedPropertyAccessException, which is why loadData depends on initViews having run
     * first.
     */
    private lateinit var tab01: View
    private lateinit var tab02: View
    private lateinit var tab03: View
    /**
     * Adapter built in initViews over tabViews; it is kept as a field but only read when it is
     * handed to the ViewPager.
     */
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Repayment method chosen on the first page, stored as the label text of the checked button.
     * It starts with the literal default and changes only when that page's RadioGroup reports a
     * check, so an untouched page submits this default. repayMethod2 and repayMethod3 hold the
     * same for the provident fund and combination pages.
     */
    var repayMethod1 = "等额本息"
    var repayMethod2 = "等额本息"
    var repayMethod3 = "等额本息"

    override fun getLayoutId(): Int = R.layout.activity_mortgage

    /**
     * Builds the whole screen in one pass: title and back button, the top tab listener, the three
     * inflated pages with their repayment listeners and start buttons, then the pager adapter and
     * its page listener. The pages are inflated before any page listener is attached and before
     * tabViews is filled, because each of those steps reads tab01, tab02 and tab03.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(this, true)
        // 设置标题
        findViewById<TextView>(R.id.tv_title).text = "房贷计算"


        // 设置首次启动标志
        LogUtils.put("isFirst", true)
        LogUtils.put("isFirst4", true)
        // 返回按钮点击事件：finish当前Activity
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // ---------- 顶部 TabLayout 布局 ----------

        // 获取标签下方指示线资源
        indicatorDrawable = resources.getDrawable(R.drawable.tab_indicator, null)
        // 按资源原始尺寸设置边界
        indicatorDrawable?.setBounds(0, 0, indicatorDrawable!!.minimumWidth, indicatorDrawable!!.minimumHeight)

        // 监听 RadioGroup 中选项切换
        val rg: RadioGroup = findViewById(R.id.mortgage_radio_group)
        // Runs on every change of the checked top tab. That includes a tap and also
        // tabOneHighlight, tabTwoHighlight or tabThreeHighlight setting isChecked after a swipe,
        // so an interstitial load is requested on both paths. This handler and the pager's
        // onPageSelected call each other. The cycle stops because setting the same current item or
        // the same checked state again raises no further callback.
        rg.setOnCheckedChangeListener { _, checkedId: Int ->
            // 加载插屏广告
            loadInterstitial(this) {}
            // Only the three top tab ids are handled here. Any other id, including the -1 a
            // RadioGroup reports when its check is cleared, does nothing beyond the ad request
            // above.
            when (checkedId) {
                R.id.mortgage_radio_one -> {
                    // 选中第一个标签时切换到第一个页面并高亮第一个标签
                    val viewPager = findViewById<ViewPager>(R.id.viewPager)
                    // Page index 0 must match the position of tab01 in tabViews. Changing the page
                    // also delivers onPageSelected, which calls tabOneHighlight too, so the call
                    // on the next line only restyles the same button again.
                    viewPager.currentItem = 0
                    tabOneHighlight(this)
                }
                R.id.mortgage_radio_three -> {
                    // 选中第三个标签时切换到第三个页面并高亮第三个标签
                    val viewPager = findViewById<ViewPager>(R.id.viewPager)
                    // Index 2 is tab03, the combination page, which is the third view added to
                    // tabViews.
                    viewPager.currentItem = 2
                    tabThreeHighlight(this)
                }
                R.id.mortgage_radio_two -> {
                    // 选中第二个标签时切换到第二个页面并高亮第二个标签
                    val viewPager = findViewById<ViewPager>(R.id.viewPager)
                    viewPager.currentItem = 1
                    tabTwoHighlight(this)
                }
            }
        }

        // ---------- 中部 ViewPager 布局 ----------
        // 加载三个标签页的布局资源
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent, so the root layout parameters from the XML are not applied at
        // this point; the ViewPager supplies parameters when the adapter adds each view. The three
        // layouts reuse the same child ids, rb_way and the mortgage_tab_radio buttons. Each lookup
        // below must therefore go through its own tab view rather than through the activity.
        tab01 = inflater.inflate(R.layout.layout_mortgage_business, null)
        tab02 = inflater.inflate(R.layout.layout_mortgage_provident_fund, null)
        tab03 = inflater.inflate(R.layout.layout_mortgage_combination, null)
        // 初始化三个Tab的还款方式选择监听 第一个选项卡
        tab01.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                // The label text of the checked button is stored as the repayment method, so
                // changing that text in the layout changes the value LoanParams receives. All
                // three buttons are restyled on every change, so exactly one shows white bold text
                // with the indicator.
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.mortgage_tab_radio_one -> {
                            // 选中“等额本息”
                            repayMethod1 = tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).text.toString()
                            // 高亮显示“等额本息”按钮
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.white))
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.tab_text_default))
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.tab_text_default))
                            // 设置字体加粗
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.BOLD)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.NORMAL)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.NORMAL)
                            // 设置底部指示线
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, indicatorDrawable)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, null)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, null)
                        }

                        R.id.mortgage_tab_radio_two -> {
                            // 选中“等额本金”
                            repayMethod1 = tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).text.toString()
                            // 高亮显示“等额本金”按钮
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.tab_text_default))
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.white))
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.tab_text_default))
                            // 设置字体加粗
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.NORMAL)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.BOLD)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.NORMAL)
                            // 设置底部指示线
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, null)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, indicatorDrawable)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, null)
                        }

                        R.id.mortgage_tab_radio_three -> {
                            // 选中“先息后本”
                            repayMethod1 = tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).text.toString()
                            // 高亮显示“先息后本”按钮
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.tab_text_default))
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.tab_text_default))
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.white))
                            // 设置字体加粗
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.NORMAL)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.NORMAL)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.BOLD)
                            // 设置底部指示线
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, null)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, null)
                            tab01.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, indicatorDrawable)
                        }
                    }
                }
            }
        )

        // 初始化Tab2还款方式选择监听
        tab02.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                // Same scheme as the first page's listener, but scoped to tab02 and writing
                // repayMethod2. The three pages therefore keep separate repayment choices even
                // though their buttons share ids.
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.mortgage_tab_radio_one -> {
                            // 选中“等额本息”
                            repayMethod2 = tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).text.toString()
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.white))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.tab_text_default))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.tab_text_default))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.BOLD)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.NORMAL)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.NORMAL)
                            // 等额本息指示线
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, indicatorDrawable)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, null)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, null)
                        }

                        R.id.mortgage_tab_radio_two -> {
                            // 选中“等额本金”
                            repayMethod2 = tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).text.toString()
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.tab_text_default))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.white))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.tab_text_default))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.NORMAL)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.BOLD)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.NORMAL)
                            // 等额本金指示线
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, null)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, indicatorDrawable)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, null)
                        }

                        R.id.mortgage_tab_radio_three -> {
                            // 选中“先息后本”
                            repayMethod2 = tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).text.toString()
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.tab_text_default))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.tab_text_default))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.white))
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.NORMAL)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.NORMAL)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.BOLD)
                            // 先息后本指示线
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, null)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, null)
                            tab02.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, indicatorDrawable)
                        }
                    }
                }
            }
        )

        // 初始化Tab3还款方式选择监听
        tab03.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                // Same scheme again for tab03, writing repayMethod3. The combination page submits
                // this single value alongside both of its loan amounts.
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.mortgage_tab_radio_one -> {
                            // 选中“等额本息”
                            repayMethod3 = tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).text.toString()
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.white))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.tab_text_default))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.tab_text_default))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.BOLD)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.NORMAL)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.NORMAL)
                            // 更新指示线
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, indicatorDrawable)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, null)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, null)
                        }

                        R.id.mortgage_tab_radio_two -> {
                            // 选中“等额本金”
                            repayMethod3 = tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).text.toString()
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.tab_text_default))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.white))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.tab_text_default))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.NORMAL)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.BOLD)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.NORMAL)
                            // 更新指示线
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, null)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, indicatorDrawable)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, null)
                        }

                        R.id.mortgage_tab_radio_three -> {
                            // 选中“先息后本”
                            repayMethod3 = tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).text.toString()
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTextColor(getColor(R.color.tab_text_default))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTextColor(getColor(R.color.tab_text_default))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTextColor(getColor(R.color.white))
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setTypeface(null, Typeface.NORMAL)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setTypeface(null, Typeface.NORMAL)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setTypeface(null, Typeface.BOLD)
                            // 更新指示线
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_one).setCompoundDrawables(null, null, null, null)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_two).setCompoundDrawables(null, null, null, null)
                            tab03.findViewById<RadioButton>(R.id.mortgage_tab_radio_three).setCompoundDrawables(null, null, null, indicatorDrawable)
                        }
                    }
                }
            }
        )

        // ---------- 为第一个“开始计算”按钮设置点击事件 ----------
        tab01.findViewById<Button>(R.id.bt_start_1).setSafeClickListener {
            // 检查贷款金额输入是否为空
            if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().length == 0) {
                // Checks run in a fixed order, and the first failure shows its Toast and ends the
                // click, so one tap gives at most one message. The empty checks come first so that
                // a blank field gets its own message; the general number check below would also
                // reject it, since isValidNumber fails for an empty string.
                Toast.makeText(this, "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查利率输入是否为空
            if (tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString().length == 0) {
                Toast.makeText(this, "请输入利率！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查贷款期限输入是否为空或者为0
            if (tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().length == 0 ||
                tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().equals("0")) {
                // A term typed exactly as 0 gets the same message as an empty one.
                Toast.makeText(this, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验输入数字是否合法：整数或带小数点的数字
            if (!isValidNumber(tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString())
                || !isValidNumber(tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString())
                // The term is whole years: the result counts its months from that integer.
                || tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().toIntOrNull() == null
            ) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验金额范围
            if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().toDouble() > 9999) {
                // Amounts are compared as typed, in the unit the messages show as w, so the
                // commercial amount must lie between 1 and 9999 inclusive. For example, 9999
                // passes, 9999.5 stops here, and 0.5 stops at the next check.
                Toast.makeText(this, "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // The lower bound is inclusive: 1 passes and 0.99 shows this message.
            if (tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString().toDouble() < 1) {
                Toast.makeText(this, "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验期限范围
            if (tab01.findViewById<EditText>(R.id.et_mor_time).text.toString().toInt() > 30) {
                // Upper bound on the term in years: 30 passes and 31 shows this message.
                Toast.makeText(this, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 跳转到结果页
            submitLoan(
                context = this, loan = LoanParams(
                    repayMethod1,
                    tab01.findViewById<EditText>(R.id.et_mor_amount).text.toString(),
                    tab01.findViewById<EditText>(R.id.et_mor_rate).text.toString(),
                    null,
                    null,
                    tab01.findViewById<EditText>(R.id.et_mor_time).text.toString()
                )
            )
        }

        // ---------- 为第二个“开始计算”按钮设置点击事件 ----------
        tab02.findViewById<Button>(R.id.bt_start_2).setSafeClickListener {
            // 检查公积金贷款金额输入是否为空
            if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().length == 0) {
                // The provident fund page runs the same sequence as the commercial page on its
                // et_mor_provident_fund fields; only the amount ceiling differs.
                Toast.makeText(this, "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查利率输入是否为空
            if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString().length == 0) {
                Toast.makeText(this, "请输入利率！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查贷款期限输入是否为空或0
            if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().length == 0 ||
                tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().equals("0")) {
                Toast.makeText(this, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验输入数字是否合法
            if (!isValidNumber(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString())
                || !isValidNumber(tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString())
                // The term is whole years: the result counts its months from that integer.
                || tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().toIntOrNull() == null
            ) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener;
            }

            // 校验公积金金额范围
            if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().toDouble() > 100) {
                // Provident fund amounts have a lower ceiling than commercial ones: 100 passes and
                // 100.01 stops here, while the floor is still 1.
                Toast.makeText(this, "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().toDouble() < 1) {
                Toast.makeText(this, "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验期限范围
            if (tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().toInt() > 30) {
                Toast.makeText(this, "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 跳转到结果页
            submitLoan(
                context = this, loan = LoanParams(
                    repayMethod2,
                    null,
                    null,
                    tab02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString(),
                    tab02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString(),
                    tab02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                )
            )
        }

        // ---------- 为第三个“开始计算”按钮设置点击事件 ----------
        tab03.findViewById<Button>(R.id.bt_start_3).setSafeClickListener {
            // 检查商贷金额输入是否为空
            if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().length == 0) {
                // The combination page checks both loan parts for emptiness, in the order
                // commercial amount, commercial rate, fund amount, fund rate, then the shared
                // term, with its own message for each.
                Toast.makeText(this, "请输入商业贷款金额！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查商贷利率输入
            if (tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString().length == 0) {
                Toast.makeText(this, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查公积金金额输入
            if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().length == 0) {
                Toast.makeText(this, "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查公积金利率输入
            if (tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString().length == 0) {
                Toast.makeText(this, "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }
            // 检查贷款期限输入
            if (tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().length == 0 ||
                tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().equals("0")) {
                // Same rule as the other pages: a term left empty or typed as exactly 0 is
                // refused, here for the one term both parts share.
                Toast.makeText(this, "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验输入数字是否合法
            if (!isValidNumber(tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString())
                || !isValidNumber(tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString())
                || !isValidNumber(tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString())
                || !isValidNumber(tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString())
                // The term is whole years: the result counts its months from that integer.
                || tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().toIntOrNull() == null
            ) {
                // All four amounts and rates must pass isValidNumber, and the shared term must
                // parse as an Int, before any range check runs.
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener;
            }

            // 校验商业贷款金额范围
            if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().toDouble() > 9999) {
                // Each part keeps its own limits: the commercial part 1 to 9999 and the fund part
                // 1 to 100. With 500 and 120 entered, both commercial checks pass and the fund
                // ceiling below stops the click.
                Toast.makeText(this, "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            if (tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().toDouble() < 1) {
                Toast.makeText(this, "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验公积金贷款金额范围
            if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().toDouble() > 100) {
                // The fund part's ceiling of 100 matches the limit on the provident fund page.
                Toast.makeText(this, "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            if (tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().toDouble() < 1) {
                Toast.makeText(this, "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 校验期限范围
            if (tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().toInt() > 30) {
                // The same 30-year ceiling, applied once to the term both parts share.
                Toast.makeText(this, "贷款期限最多30年！", Toast.LENGTH_SHORT).show()
                return@setSafeClickListener
            }

            // 跳转到结果页
            submitLoan(
                context = this, loan = LoanParams(
                    repayMethod3,
                    tab03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString(),
                    tab03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString(),
                    tab03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString(),
                    tab03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString(),
                    tab03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                )
            )
        }

        // ---------- 初始化ViewPager 并设置适配器 ----------
        // 控制每个页面使用哪个view
        tabViews.add(tab01)
        // List position is page position: tab01 at 0, tab02 at 1, tab03 at 2. The top tab handler
        // and onPageSelected rely on this when they map pages to tabs, and both of their when
        // blocks hard-code indexes 0 to 2.
        tabViews.add(tab02)
        tabViews.add(tab03)
        // Serves the three prebuilt views instead of inflating one per page. getCount follows
        // tabViews, and the pager shows only views that already exist in that list.
        pagerAdapter = object : PagerAdapter() {
            // 总共三个页面
            override fun getCount(): Int = tabViews.size
            // 创建页面：把控制好的view给添加进来。i：是在viewPager 中创建的第几个页面，container:是页面的容器
            override fun instantiateItem(container: ViewGroup, i: Int): Any {
                // Adds the stored view for position i to the container and returns that same view
                // as the page key, which isViewFromObject then compares by equality. The view
                // object outlives its removal, so re-adding it later brings back whatever was
                // typed into it.
                val view = tabViews[i]
                container.addView(view)
                return view
            }
            // 销毁页面
            override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
                // Detaches the view but keeps it in tabViews, so it can be added again when the
                // pager brings the page back. The key object is not needed, because the position
                // finds the same view.
                container.removeView(tabViews[i])
            }
            // 判断页面视图是否与对象对应
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // This equality test holds only because instantiateItem returns the view itself as
                // the key; if instantiateItem returned anything else, this test would have to
                // change with it.
                return view == `object`
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        // ---------- 设置 ViewPager 滑动监听 ----------
        findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                // Nothing happens while pages are mid-scroll; the top tabs change only once a page
                // is selected.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    // 当页面滚动时回调
                }
                // Called when the pager settles on a new page, from a swipe or from a currentItem
                // change. It reads currentItem and styles and checks the matching top tab, and any
                // index outside 0 to 2 is ignored. Checking that tab fires the top RadioGroup
                // listener, which sets the same page again and so ends the chain.
                override fun onPageSelected(position: Int) {
                    // 页面选中时：根据当前页面更新顶部Tab的高亮
                    val viewPager = findViewById<ViewPager>(R.id.viewPager)
                    when (viewPager.currentItem) {
                        0 -> tabOneHighlight(this@MortgageActivity)
                        1 -> tabTwoHighlight(this@MortgageActivity)
                        2 -> tabThreeHighlight(this@MortgageActivity)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // 页面滚动状态变化
                }
            }
        )
    }

    /**
     * Works on views built in initViews: it selects the first page and requests a native ad in
     * each page's own container. The containers have distinct ids per page, fl_container_1 to
     * fl_container_3, even though the other children share ids. If the pager is already on page 0,
     * ViewPager reports no selection, so no highlight method runs from this line.
     */
    override fun loadData() {
        // 初始化默认显示第一个Tab
        val viewPager: ViewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.currentItem = 0
        // 加载三个Tab中的原生广告
        loadNativeAd(context = this, adContainer = tab01.findViewById<ViewGroup>(R.id.fl_container_1))
        loadNativeAd(context = this, adContainer = tab02.findViewById<ViewGroup>(R.id.fl_container_2))
        loadNativeAd(context = this, adContainer = tab03.findViewById<ViewGroup>(R.id.fl_container_3))
    }

    // Tab一被选中时，更新指示线并切换文字颜色
    private fun tabOneHighlight(context: Activity) {
        // Marks the first top tab as selected and checked, then styles all three so that only it
        // has tab_text_selected, bold text and the underline. Setting isChecked fires the top
        // RadioGroup listener when this tab was not already checked; that is how a swipe also
        // leads to the interstitial request.
        val radio_one = context.findViewById<RadioButton>(R.id.mortgage_radio_one)
        // isSelected sets the view's selected state, which state-list resources can react to; it
        // is separate from isChecked, the state the RadioGroup tracks.
        radio_one.isSelected = true
        context.findViewById<RadioButton>(R.id.mortgage_radio_one).isChecked = true
        // 设置文字颜色
        context.findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(context.getColor(R.color.tab_text_selected))
        context.findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(context.getColor(R.color.tab_text_default))
        context.findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(context.getColor(R.color.tab_text_default))
        // 设置字体粗细
        context.findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.BOLD)
        context.findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL)
        context.findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL)
        // 调整指示线位置
        context.findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, indicatorDrawable)
        context.findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, null)
        context.findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, null)
    }

    // Tab二被选中时，更新指示线并切换文字颜色
    private fun tabTwoHighlight(activity: Activity) {
        // This mirrors tabOneHighlight, with the second top tab as the selected one.
        val radio_two = activity.findViewById<RadioButton>(R.id.mortgage_radio_two)
        radio_two.isSelected = true
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).isChecked = true
        activity.findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(activity.getColor(R.color.tab_text_default))
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(activity.getColor(R.color.tab_text_selected))
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(activity.getColor(R.color.tab_text_default))
        activity.findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.BOLD)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, null)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, indicatorDrawable)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, null)
    }

    // Tab三被选中时，更新指示线并切换文字颜色
    private fun tabThreeHighlight(activity: Activity) {
        // This mirrors tabOneHighlight, with the third top tab as the selected one.
        val radio_three = activity.findViewById<RadioButton>(R.id.mortgage_radio_three)
        radio_three.isSelected = true
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).isChecked = true
        activity.findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(activity.getColor(R.color.tab_text_default))
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(activity.getColor(R.color.tab_text_default))
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(activity.getColor(R.color.tab_text_selected))
        activity.findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.BOLD)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, null)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, null)
        activity.findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, indicatorDrawable)
    }

    // 判断字符串输入是否为合法数字（整数，或含小数点的小数）
    private fun isValidNumber(input: String): Boolean {
        // Accepts any text Kotlin parses as an Int, and otherwise any text that parses as a Double
        // and contains a dot. So 12, 12.5 and .5 pass. Text such as 1e3, Infinity or NaN parses as
        // a Double but fails for lacking a dot. An integer too large for Int, such as 3000000000,
        // also fails because it has no dot. An empty string fails both parses.
        val intValue = input.toIntOrNull()
        if (intValue != null) return true
        val doubleValue = input.toDoubleOrNull()
        // The dot test runs only after a successful Double parse, so 1.5e3 contains a dot and
        // passes with the value 1500.0.
        return doubleValue != null && (input.contains("."))
    }
    // 三个标签页的View
    private val tabViews : MutableList<View> = ArrayList<View>()

    // 跳转到结果页
    private fun submitLoan(context: Activity, loan: LoanParams?) {
        // Every tab builds LoanParams with the same argument order: repayment method, commercial
        // amount, commercial rate, fund amount, fund rate, years. The single-loan tabs pass null
        // for the pair they lack. The amounts, rates and years are passed as the raw text typed
        // in, not as parsed numbers. The request then goes to loadFullAd together with an
        // OpenMortgageAction built from it.
        loadFullAd(context = context, executor = OpenMortgageAction(host = context as MortgageActivity, mortgage = loan!!))
    }
}
