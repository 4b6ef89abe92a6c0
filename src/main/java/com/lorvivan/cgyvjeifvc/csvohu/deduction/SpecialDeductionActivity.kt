/*
 * Lets the user tick special deduction items and hands the choice back to the caller. The list
 * starts with six default items, or with the intent's "itemList" when it is non-empty. loadData
 * gives that list to a ResultAdapter, and each tap flips an item's isCheck flag and redraws.
 * Leaving by the back icon or the back key goes through setResultAndFinish. It returns RESULT_OK
 * with the checked count, the summed amounts and the whole list, so the caller can pass the same
 * ticks back in next time.
 */
package com.lorvivan.cgyvjeifvc.csvohu.deduction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qs.callshow.wowfun.R
import com.app.main.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.tax.ui.list.adapter.ResultAdapter
import app.common.helper.ClickHelper
import app.util.view.StatusBarHelper

class SpecialDeductionActivity : BaseActivity() {
    private var adapter: ResultAdapter? = null
    /**
     * These defaults are kept only when the incoming list is empty. The adapter receives this same
     * list, so flipping isCheck here changes what it draws.
     */
    private var items = arrayListOf(
        AccountEntry("子女教育", 1000, false),
        AccountEntry("继续教育", 400, false),
        AccountEntry("大病医疗", 0, false),
        AccountEntry("住房贷款利息", 1000, false),
        AccountEntry("住房租金", 1500, false),
        AccountEntry("赡养老人", 2000, false)
    )
    override fun getLayoutId(): Int {

        return R.layout.activity_special_deduction
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_tax_top)
        StatusBarHelper.setStatusBarPadding(this, rlTop)
        StatusBarHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener {
                setResultAndFinish()
            }

        ClickHelper.setOnClick(findViewById<TextView>(R.id.tv_item_explain), object :
            ClickHelper.Callback {
            override fun onClick() {
                startActivity(Intent(this@SpecialDeductionActivity, DeductionDescActivity::class.java))
            }
        })

        val linearLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                // Vertical scrolling is switched off in the layout manager, so the list does not
                // scroll on its own.
                override fun canScrollVertically() = false
            }
        findViewById<RecyclerView>(R.id.rcv_special_item).layoutManager = linearLayoutManager
        adapter = ResultAdapter()

        findViewById<RecyclerView>(R.id.rcv_special_item).adapter = adapter

    }

    override fun loadData() {
        intent?.let {
            val list = it.getParcelableArrayListExtra<AccountEntry>("itemList")!!
            // 传入的列表为空时保留默认项目
            if (list.size > 0) {
                items = list
            }
        }
        adapter?.setNewInstance(items)

        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes items directly, which matches the rows because items is the
                // list handed to the adapter.
                items[position].isCheck = !items[position].isCheck
                this@SpecialDeductionActivity.adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun setResultAndFinish() {
        // Only checked items count. Example: with just 子女教育 (1000) and 住房租金 (1500) checked, count
        // is 2 and sum is 2500.
        var count = 0
        var sum = 0
        items.forEach {
            if (it.isCheck) {
                count++
                sum += it.account
            }
        }
        val intent = Intent().apply {
            putExtra("count", count)
            putExtra("sum", sum)
            // The full list is returned, checked and unchecked, so the caller can send it back as
            // "itemList" and restore the ticks.
            putParcelableArrayListExtra("itemList", items)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The back key takes the same path as the back icon, so a result is set on either exit.
     */
    override fun onBackPressed() {
        setResultAndFinish()
    }
}
