/*
 * Shows a grid of bill categories for either expenditure or income and, on a tap, opens the
 * add-bill screen for that category through StartForResultAction. billTypeName holds the current
 * tab and is read by each item's click, so a category opens with the tab that was shown when it
 * was tapped. loadData draws the expenditure grid first, and each tab redraws the grid. A result
 * that arrives with request code 100 is handed on to this screen's caller, and this screen closes.
 */
package app.bill.ui.bill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import app.bill.ui.ListenerHost
import app.bill.ui.StartForResultAction
import com.app.main.base.BaseActivity
import com.lorvivan.cgyvjeifvc.bill.AddBillActivity
import com.qs.callshow.wowfun.R

/** The category choice before a new bill: expenditure or income, then a category opens the add screen. */
class BillTypeActivity : BaseActivity(), ListenerHost {

    override val host: Activity get() = this
    private var billTypeName = "支出"

    override fun getLayoutId() = R.layout.activity_bill_type

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "记一笔"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_expend_tab).setOnClickListener { showTypes("支出") }
        findViewById<View>(R.id.tv_income_tab).setOnClickListener { showTypes("收入") }
    }

    override fun loadData() = showTypes(billTypeName)

    /**
     * Rebuilds the grid from scratch. The old items are removed so that switching tabs does not
     * stack the two lists, and the tab whose name matches is marked selected. Any name other than
     * the income name gets the expenditure list.
     */
    private fun showTypes(typeName: String) {
        billTypeName = typeName
        findViewById<View>(R.id.tv_expend_tab).isSelected = typeName == "支出"
        findViewById<View>(R.id.tv_income_tab).isSelected = typeName == "收入"
        val grid = findViewById<GridLayout>(R.id.gl_types)
        grid.removeAllViews()
        val names = if (typeName == "收入") "工资 兼职 理财 礼金 其他"
        else "餐饮 购物 日用 交通 蔬菜 水果 零食 运动 娱乐 通讯 服饰 美容 住房 居家 孩子 长辈 社交 旅行 烟酒 数码 汽车 医疗 书籍 学习 宠物 礼金 礼物 办公 维修 捐赠 彩票 亲友 快递 其他"
        for (name in names.split(" ")) {
            // Inflated with the grid as parent but not attached, so it takes GridLayout params.
            // addView below attaches it.
            val item = layoutInflater.inflate(R.layout.item_bill_type, grid, false) as TextView
            item.text = name
            item.setOnClickListener {
                StartForResultAction(this, Intent(this, AddBillActivity::class.java)
                    .putExtra("isAppend", 1).putExtra("billName", name).putExtra("billTypeName", billTypeName))()
            }
            grid.addView(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 100 are forwarded. The result code and data go to whoever
        // started this screen, and then it finishes.
        if (requestCode == 100) {
            setResult(resultCode, data)
            finish()
        }
    }
}
