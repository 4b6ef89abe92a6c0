package com.lorvivan.cgyvjeifvc.bill

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qs.callshow.wowfun.R
import com.umeng.analytics.MobclickAgent
import com.app.main.base.BaseActivity
import app.common.helper.ClickHelper
import app.storage.permission.loadInterstitial
import app.storage.permission.loadNativeAd
import app.bill.ui.BillDeleteAction
import app.bill.ui.DeleteDialog
import common.bill.core.record.bean.BillBean
import common.util.LogUtils as SpCache

class BillDetailActivity : BaseActivity(), BillListContext {

    private var billId: Long = 0
    private var dailyBillId: Long = 0
    private var billName: String? = null
    private var billTypeName: String = ""
    private var billAmount: String = ""
    private var billDate: String? = null
    private var remarks: String? = null
    private var chooseMonth = ""

    override fun getLayoutId() = 2131427357

    override val owner
        get() = BillListContext.Owner(BillListContext.Bill(this, chooseMonth, dailyBillId, billId, billTypeName, billAmount))

    override fun initViews(savedInstanceState: Bundle?) {
        SpCache.put("isFirst",true)
        SpCache.put("isFirst4",true)

        MobclickAgent.onEvent(this, "billDetails")

        // Missing Long extras fall back to 0, and this value is passed back unchanged when the
        // edit screen is opened.
        billId = intent.getLongExtra("billId", 0)
        // The billTypeName and billAmount extras are required: the !! throws NullPointerException
        // if the caller leaves either out.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        // chooseMonth stays "" when the extra is absent. It is only forwarded to the edit screen
        // and never shown here.
        intent.getStringExtra("chooseMonth")?.run {
            chooseMonth = this
        }
        updateViews()
    }

    override fun loadData() {

        val flAdContainer = findViewById<FrameLayout>(R.id.fl_billdetail_container)

        loadNativeAd(this, flAdContainer)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickHelper.click(findViewById<TextView>(R.id.tv_editor), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@BillDetailActivity, "editBill")
                // The editor opens only from the interstitial callback, so every field is read at
                // that moment. After an earlier edit, they hold the updated values.
                loadInterstitial(this@BillDetailActivity) {
                    val intent = Intent(this@BillDetailActivity, AddBillActivity::class.java)
                    intent.putExtra("isAppend", 2)
                    intent.putExtra("billId", billId)
                    intent.putExtra("dailyBillId", dailyBillId)
                    intent.putExtra("billTypeName", billTypeName)
                    intent.putExtra("billName", billName)
                    intent.putExtra("billAmount", billAmount)
                    intent.putExtra("billDate", billDate)
                    intent.putExtra("remarks", remarks)
                    intent.putExtra("chooseMonth", chooseMonth)
                    // Request code 100 must match the check in onActivityResult, or the edited
                    // bill is never shown.
                    startActivityForResult(intent, 100)
                }
            }
        })
        ClickHelper.click(findViewById<TextView>(R.id.tv_delete), object : ClickHelper.OnClickListener {
            override fun onClick() {
                loadInterstitial(this@BillDetailActivity) {
                    val dialog = DeleteDialog(this@BillDetailActivity)
                    dialog.setOnDeleteListener(
                        BillDeleteAction(
                            this@BillDetailActivity
                        )
                    )
                    dialog.show()
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and a non-null data Intent are checked. The resultCode is not
        // consulted.
        if (requestCode == 100 && null != data) {
            // The returned Intent is expected to carry a BillBean under "singleBillBean". If it is
            // absent, the cast throws.
            val newBill = data.getSerializableExtra("singleBillBean") as BillBean
            // billType 1 maps to "收入", and any other value, including null, maps to "支出".
            // updateViews compares against these same strings for "其他" and "礼金".
            billTypeName = if (null != newBill.billType && newBill.billType == 1) "收入" else "支出"
            // dailyBillId and chooseMonth come back with the bill, so a bill moved to another day
            // or month is found there by the next edit or delete.
            dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
            data.getStringExtra("chooseMonth")?.let { chooseMonth = it }
            billId = newBill.id
            billName = newBill.billName
            billAmount = "${newBill.billAmount}"
            billDate = newBill.billDate
            remarks = newBill.remarks

            updateViews()
        }
    }

    /**
     * This runs both on first display and after each edit, so it must fully overwrite every view
     * from the fields.
     */
    private fun updateViews() {
        findViewById<TextView>(R.id.tv_type_name).text = billTypeName
        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_amount).text = billAmount
        findViewById<TextView>(R.id.tv_time).text = billDate
        findViewById<TextView>(R.id.tv_remarks).text = remarks
        // These defaults apply wherever a branch leaves a value unset. For example, "住房" changes
        // only drawable and keeps this bg, and "其他" as "支出" keeps this drawable.
        var drawable = 2131492912
        var bg = 2131034197

        // Category icon and header background per bill name
        when (billName!!) {
            "其他" -> {
                if (billTypeName == "支出") {
                    bg = 2131034175
                } else {
                    drawable = 2131492935
                    bg = 2131034196
                }
            }

            "亲友" -> {
                drawable = 2131492999
                bg = 2131034187
            }
            "书籍" -> {
                drawable = 2131493017
                bg = 2131034196
            }
            "住房" -> {
                drawable = 2131493058
            }
            "交通" -> {
                drawable = 2131492946
                bg = 2131034161
            }
            "办公" -> {
                drawable = 2131492890
                bg = 2131034194
            }
            "兼职" -> {
                drawable = 2131492941
                bg = 2131034175
            }
            "医疗" -> {
                drawable = 2131493045
                bg = 2131034168
            }
            "娱乐" -> {
                drawable = 2131493050
                bg = 2131034175
            }
            "学习" -> {
                drawable = 2131493041
            }
            "孩子" -> {
                drawable = 2131492932
                bg = 2131034168
            }
            "居家" -> {
                drawable = 2131492943
                bg = 2131034187
            }
            "宠物" -> {
                drawable = 2131492902
                bg = 2131034161
            }
            "工资" -> {
                drawable = 2131492921
                bg = 2131034200
            }
            "快递" -> {
                drawable = 2131492950
                bg = 2131034200
            }
            "捐赠" -> {
                drawable = 2131492947
                bg = 2131034196
            }
            "数码" -> {
                drawable = 2131493021
                bg = 2131034175
            }
            "日用" -> {
                drawable = 2131493005
                bg = 2131034175
            }
            "旅行" -> {
                drawable = 2131492960
                bg = 2131034161
            }
            "服饰" -> {
                drawable = 2131492915
                bg = 2131034161
            }
            "水果" -> {
                drawable = 2131493014
            }
            "汽车" -> {
                drawable = 2131492995
                bg = 2131034187
            }
            "烟酒" -> {
                drawable = 2131493047
                bg = 2131034200
            }
            "理财" -> {
                drawable = 2131492952
                bg = 2131034194
            }
            "社交" -> {
                drawable = 2131493019
                bg = 2131034194
            }
            "礼物" -> {
                drawable = 2131492958
                bg = 2131034175
            }
            "礼金" -> {
                if (billTypeName == "支出") {
                    drawable = 2131492910
                    bg = 2131034200
                } else {
                    drawable = 2131492933
                    bg = 2131034161
                }
            }
            "维修" -> {
                drawable = 2131493036
                bg = 2131034168
            }
            "美容" -> {
                drawable = 2131492977
                bg = 2131034200
            }
            "蔬菜" -> {
                drawable = 2131493007
                bg = 2131034196
            }
            "购物" -> {
                drawable = 2131492918
                bg = 2131034194
            }
            "运动" -> {
                drawable = 2131493043
                bg = 2131034168
            }
            "通讯" -> {
                drawable = 2131493025
                bg = 2131034194
            }
            "长辈" -> {
                drawable = 2131493056
                bg = 2131034196
            }
            "零食" -> {
                drawable = 2131492956
                bg = 2131034187
            }
            "餐饮" -> {
                drawable = 2131492904
                bg = 2131034200
            }
            else -> {
                bg = 2131034168
            }
        }

        // Glide is given a drawable resource id here, not a URL or file path.
        Glide.with(this).load(drawable).into(findViewById<ImageView>(R.id.iv_type))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(bg)
    }
}
