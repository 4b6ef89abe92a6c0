/*
 * Shows one bill's details taken from the launching intent's extras and lets the user edit or
 * delete that bill. initViews copies the extras into fields, and updateViews writes those fields
 * into the views and picks an icon and header colour from the bill name. The edit button sends the
 * same fields to AddBillActivity with request code 100. onActivityResult reads the returned
 * BillBean, overwrites the fields and redraws. The fields are the shared state: the owner getter,
 * the edit intent and updateViews all read them at the moment they run, so a completed edit
 * carries into later edits and deletes.
 */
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
import common.util.LogUtils

class BillDetailActivity : BaseActivity(), BillListContext {

    /**
     * Both ids default to 0 when their extra is missing. They are passed back out unchanged to the
     * edit screen and to owner.
     */
    private var billId: Long = 0
    private var dailyBillId: Long = 0
    private var billName: String? = null
    private var billTypeName: String = ""
    private var billAmount: String = ""
    private var billDate: String? = null
    private var remarks: String? = null
    /**
     * Stays empty unless the intent or an edit result supplies a month. An absent extra never
     * overwrites the current value.
     */
    private var chooseMonth = ""

    override fun getLayoutId() = R.layout.activity_bill_detail

    /**
     * A new Bill is built from the current fields on every read. After onActivityResult replaces
     * the ids, type, amount and month, any later reader sees the edited bill, not the one the
     * screen opened with.
     */
    override val owner
        get() = BillListContext.Owner(BillListContext.Bill(this, chooseMonth, dailyBillId, billId, billTypeName, billAmount))

    override fun initViews(savedInstanceState: Bundle?) {
        LogUtils.put("isFirst",true)
        LogUtils.put("isFirst4",true)

        MobclickAgent.onEvent(this, "billDetails")

        billId = intent.getLongExtra("billId", 0)
        // billTypeName and billAmount are required, because a missing extra makes !! throw a
        // NullPointerException while the screen is being set up. The other string extras may be
        // null and then show as empty text.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        intent.getStringExtra("chooseMonth")?.run {
            chooseMonth = this
        }
        // Called only after every field has been filled, because updateViews reads all of them.
        // billName must be non-null by this point.
        updateViews()
    }

    override fun loadData() {

        val flAdContainer = findViewById<FrameLayout>(R.id.fl_billdetail_container)

        loadNativeAd(this, flAdContainer)

        // Back only finishes the screen and sets no result.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickHelper.setClickListener(findViewById<TextView>(R.id.tv_editor), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@BillDetailActivity, "editBill")
                // The edit screen is started only inside the block handed to loadInterstitial, so
                // it opens if and when that helper invokes the block. The extras are read at that
                // moment, so they include any earlier edit.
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
                    // onActivityResult matches on this same 100, so the two values must change
                    // together.
                    startActivityForResult(intent, 100)
                }
            }
        })
        ClickHelper.setClickListener(findViewById<TextView>(R.id.tv_delete), object : ClickHelper.OnClickListener {
            override fun onClick() {
                loadInterstitial(this@BillDetailActivity) {
                    val dialog = DeleteDialog(this@BillDetailActivity)
                    // The delete action receives this activity, which implements BillListContext.
                    // Its owner is rebuilt from the fields on each read, so it reflects the
                    // current ids and month.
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
        // A result without data is ignored and the fields stay as they were. The extra must hold a
        // BillBean, because a missing one makes the cast throw.
        if (requestCode == 100 && null != data) {
            val newBill = data.getSerializableExtra("singleBillBean") as BillBean
            // A billType of 1 gives "收入", and null or any other value gives "支出". After an edit
            // the label is therefore always one of these two strings, which the "其他" and "礼金"
            // branches of updateViews compare against.
            billTypeName = if (null != newBill.billType && newBill.billType == 1) "收入" else "支出"
            // dailyBillId and chooseMonth come back with the bill, so a bill moved to another day
            // or month is found there by the next edit or delete.
            dailyBillId = data.getLongExtra("dailyBillId", dailyBillId)
            data.getStringExtra("chooseMonth")?.let { chooseMonth = it }
            billId = newBill.id
            billName = newBill.billName
            // Kept as the amount's string form, the same String type that initViews reads from the
            // intent.
            billAmount = "${newBill.billAmount}"
            billDate = newBill.billDate
            remarks = newBill.remarks

            updateViews()
        }
    }

    private fun updateViews() {
        findViewById<TextView>(R.id.tv_type_name).text = billTypeName
        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_amount).text = billAmount
        findViewById<TextView>(R.id.tv_time).text = billDate
        findViewById<TextView>(R.id.tv_remarks).text = remarks
        // These defaults stay for any branch that does not set its own value. For example, "住房"
        // gets its own icon but keeps bill_head_55, while an unmatched name keeps ic_bill_type_30
        // but switches to bill_head_38.
        var drawable = R.mipmap.ic_bill_type_30
        var bg = R.color.bill_head_55

        // Category icon and header background per bill name
        when (billName!!) {
            "其他" -> {
                // Only an exact "支出" keeps the default icon with bill_head_3f. Any other label,
                // including "收入" or an unexpected extra value on first open, takes ic_bill_type_47
                // on bill_head_54.
                if (billTypeName == "支出") {
                    bg = R.color.bill_head_3f
                } else {
                    drawable = R.mipmap.ic_bill_type_47
                    bg = R.color.bill_head_54
                }
            }

            "亲友" -> {
                drawable = R.mipmap.ic_bill_type_87
                bg = R.color.bill_head_4b
            }
            "书籍" -> {
                drawable = R.mipmap.ic_bill_type_99
                bg = R.color.bill_head_54
            }
            "住房" -> {
                drawable = R.mipmap.ic_bill_type_c2
            }
            "交通" -> {
                drawable = R.mipmap.ic_bill_type_52
                bg = R.color.bill_head_31
            }
            "办公" -> {
                drawable = R.mipmap.ic_bill_type_1a
                bg = R.color.bill_head_52
            }
            "兼职" -> {
                drawable = R.mipmap.ic_bill_type_4d
                bg = R.color.bill_head_3f
            }
            "医疗" -> {
                drawable = R.mipmap.ic_bill_type_b5
                bg = R.color.bill_head_38
            }
            "娱乐" -> {
                drawable = R.mipmap.ic_bill_type_ba
                bg = R.color.bill_head_3f
            }
            "学习" -> {
                drawable = R.mipmap.ic_bill_type_b1
            }
            "孩子" -> {
                drawable = R.mipmap.ic_bill_type_44
                bg = R.color.bill_head_38
            }
            "居家" -> {
                drawable = R.mipmap.ic_bill_type_4f
                bg = R.color.bill_head_4b
            }
            "宠物" -> {
                drawable = R.mipmap.ic_bill_type_26
                bg = R.color.bill_head_31
            }
            "工资" -> {
                drawable = R.mipmap.ic_bill_type_39
                bg = R.color.bill_head_58
            }
            "快递" -> {
                drawable = R.mipmap.ic_bill_type_56
                bg = R.color.bill_head_58
            }
            "捐赠" -> {
                drawable = R.mipmap.ic_bill_type_53
                bg = R.color.bill_head_54
            }
            "数码" -> {
                drawable = R.mipmap.ic_bill_type_9d
                bg = R.color.bill_head_3f
            }
            "日用" -> {
                drawable = R.mipmap.ic_bill_type_8d
                bg = R.color.bill_head_3f
            }
            "旅行" -> {
                drawable = R.mipmap.ic_bill_type_60
                bg = R.color.bill_head_31
            }
            "服饰" -> {
                drawable = R.mipmap.ic_bill_type_33
                bg = R.color.bill_head_31
            }
            "水果" -> {
                drawable = R.mipmap.ic_bill_type_96
            }
            "汽车" -> {
                drawable = R.mipmap.ic_bill_type_83
                bg = R.color.bill_head_4b
            }
            "烟酒" -> {
                drawable = R.mipmap.ic_bill_type_b7
                bg = R.color.bill_head_58
            }
            "理财" -> {
                drawable = R.mipmap.ic_bill_type_58
                bg = R.color.bill_head_52
            }
            "社交" -> {
                drawable = R.mipmap.ic_bill_type_9b
                bg = R.color.bill_head_52
            }
            "礼物" -> {
                drawable = R.mipmap.ic_bill_type_5e
                bg = R.color.bill_head_3f
            }
            "礼金" -> {
                // Same split as "其他": "支出" gives ic_bill_type_2e on bill_head_58, and anything
                // else gives ic_bill_type_45 on bill_head_31.
                if (billTypeName == "支出") {
                    drawable = R.mipmap.ic_bill_type_2e
                    bg = R.color.bill_head_58
                } else {
                    drawable = R.mipmap.ic_bill_type_45
                    bg = R.color.bill_head_31
                }
            }
            "维修" -> {
                drawable = R.mipmap.ic_bill_type_ac
                bg = R.color.bill_head_38
            }
            "美容" -> {
                drawable = R.mipmap.ic_bill_type_71
                bg = R.color.bill_head_58
            }
            "蔬菜" -> {
                drawable = R.mipmap.ic_bill_type_8f
                bg = R.color.bill_head_54
            }
            "购物" -> {
                drawable = R.mipmap.ic_bill_type_36
                bg = R.color.bill_head_52
            }
            "运动" -> {
                drawable = R.mipmap.ic_bill_type_b3
                bg = R.color.bill_head_38
            }
            "通讯" -> {
                drawable = R.mipmap.ic_bill_type_a1
                bg = R.color.bill_head_52
            }
            "长辈" -> {
                drawable = R.mipmap.ic_bill_type_c0
                bg = R.color.bill_head_54
            }
            "零食" -> {
                drawable = R.mipmap.ic_bill_type_5c
                bg = R.color.bill_head_4b
            }
            "餐饮" -> {
                drawable = R.mipmap.ic_bill_type_28
                bg = R.color.bill_head_58
            }
            else -> {
                bg = R.color.bill_head_38
            }
        }

        // The chosen drawable resource id is loaded into iv_type through Glide, while the header
        // colour resource is applied directly as the title bar's background.
        Glide.with(this).load(drawable).into(findViewById<ImageView>(R.id.iv_type))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(bg)
    }
}
