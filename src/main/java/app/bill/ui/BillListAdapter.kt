/*
 * Binds a sectioned bill list in which every element is a BillItem. Header rows show a day's date
 * with its income and expense totals. Normal rows show one bill's name, optional remarks, signed
 * amount, category icon and a divider. The base adapter picks item_bill_header or item_bill and
 * calls convertHeader or convert, and convert also reads the next entry in data to decide on the
 * divider.
 */
package app.bill.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.base.BaseSectionAdapter
import app.bill.ui.model.BillItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.callshow.wowfun.R
import java.math.BigDecimal

class BillListAdapter(data: MutableList<Any>) :
    BaseSectionAdapter<Any, BaseViewHolder>(R.layout.item_bill_header, R.layout.item_bill, data){
    /**
     * This must be assigned before it is read, because reading an unassigned lateinit throws.
     */
    lateinit var clickHandler: (Int) -> Unit

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as BillItem
        val bill = item.bill
        holder.getView<TextView>(R.id.textview_BillName).text = bill?.billName
        val desView = holder.getView<TextView>(R.id.textview_Des)
        // Visibility is set in both branches because holders are recycled. A null or empty remark
        // hides the line so no blank row is left.
        if (bill?.remarks==null || bill?.remarks==""){
            desView.visibility = View.GONE
        }else{
            desView.visibility = View.VISIBLE
            desView.text = bill?.remarks
        }
        val moneyView = holder.getView<TextView>(R.id.textview_Money)
        // bill must be non-null here or the !! throws. An expense ("支出") gets a leading minus, so
        // 12.5 shows as -12.5, while any other type shows unsigned. The BigDecimal is built from
        // the amount's string form.
        if (bill!!.billTypeName=="支出"){
            moneyView.text = StringBuilder("-").append(BigDecimal(bill.billAmount.toString())).toString()
        }else{
            moneyView.text = BigDecimal(bill.billAmount.toString()).toString()
        }

        // The divider marks the last row of each day. With 5 entries, the row at position 2 shows
        // it when position 3 is a header, and the row at position 4, the list's end, shows it too.
        if (holder.adapterPosition + 1 < data.size) {
            //判断下一项是不是 header
            if ((data[holder.adapterPosition + 1] as BillItem).header) {
                holder.getView<View>(R.id.itemlauout_divider).visibility = View.VISIBLE
            } else {
                holder.getView<View>(R.id.itemlauout_divider).visibility = View.GONE
            }
        } else if (holder.adapterPosition == data.size - 1) {
            //列表最后一个也加一个分割线
            holder.getView<View>(R.id.itemlauout_divider).visibility = View.VISIBLE
        }
        val iconView = holder.getView<ImageView>(R.id.iv_icon)
        val billName = bill.billName
        // 按账单名称选择图标
        var icon = R.mipmap.ic_bill_type_47
        when (billName) {
            "亲友" -> icon = R.mipmap.ic_bill_type_87
            "书籍" -> icon = R.mipmap.ic_bill_type_99
            "住房" -> icon = R.mipmap.ic_bill_type_c2
            "交通" -> icon = R.mipmap.ic_bill_type_52
            "其他" -> if (bill.billTypeName=="支出") icon = R.mipmap.ic_bill_type_30
            "办公" -> icon = R.mipmap.ic_bill_type_1a
            "兼职" -> icon = R.mipmap.ic_bill_type_4d
            "医疗" -> icon = R.mipmap.ic_bill_type_b5
            "娱乐" -> icon = R.mipmap.ic_bill_type_ba
            "学习" -> icon = R.mipmap.ic_bill_type_b1
            "孩子" -> icon = R.mipmap.ic_bill_type_44
            "居家" -> icon = R.mipmap.ic_bill_type_4f
            "宠物" -> icon = R.mipmap.ic_bill_type_26
            "工资" -> icon = R.mipmap.ic_bill_type_39
            "彩票" -> icon = R.mipmap.ic_bill_type_24
            "快递" -> icon = R.mipmap.ic_bill_type_56
            "捐赠" -> icon = R.mipmap.ic_bill_type_53
            "数码" -> icon = R.mipmap.ic_bill_type_9d
            "日用" -> icon = R.mipmap.ic_bill_type_8d
            "旅行" -> icon = R.mipmap.ic_bill_type_60
            "服饰" -> icon = R.mipmap.ic_bill_type_33
            "水果" -> icon = R.mipmap.ic_bill_type_96
            "汽车" -> icon = R.mipmap.ic_bill_type_83
            "烟酒" -> icon = R.mipmap.ic_bill_type_b7
            "理财" -> icon = R.mipmap.ic_bill_type_58
            "社交" -> icon = R.mipmap.ic_bill_type_9b
            "礼物" -> icon = R.mipmap.ic_bill_type_5e
            "礼金" -> icon = if (bill.billTypeName=="支出") R.mipmap.ic_bill_type_2e else R.mipmap.ic_bill_type_45
            "维修" -> icon = R.mipmap.ic_bill_type_ac
            "美容" -> icon = R.mipmap.ic_bill_type_71
            "蔬菜" -> icon = R.mipmap.ic_bill_type_8f
            "购物" -> icon = R.mipmap.ic_bill_type_36
            "运动" -> icon = R.mipmap.ic_bill_type_b3
            "通讯" -> icon = R.mipmap.ic_bill_type_a1
            "长辈" -> icon = R.mipmap.ic_bill_type_c0
            "零食" -> icon = R.mipmap.ic_bill_type_5c
            "餐饮" -> icon = R.mipmap.ic_bill_type_28
        }
        // Glide loads the resource into the recycled ImageView, replacing the image from the
        // previous bind.
        Glide.with(context).load(icon).into(iconView)
        // A new listener is built on every bind, and setOnClickListener replaces the previous one.
        holder.getView<LinearLayout>(R.id.layout_main).setOnClickListener(ClickHelper(this, holder))
    }

    override fun convertHeader(holder: BaseViewHolder, item: Any) {
        // Header entries must carry dailyBillDetail. The text reads like "收入 120  支出 45".
        val day = (item as BillItem).dailyBillDetail!!
        holder.setText(R.id.tv_day, day.date)
        holder.setText(R.id.tv_day_amount, "收入 ${day.incomeAmount}  支出 ${day.expenditureAmount}")
    }

}
