package app.bill.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.base.BaseSectionAdapter
import app.bill.ui.ClickHelper as ItemClickListener
import app.bill.ui.model.BillItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.callshow.wowfun.R
import java.math.BigDecimal

/**
 * Section adapter whose rows and the next-item header check both treat entries as BillItem.
 */
class BillListAdapter(data: MutableList<Any>) :
    BaseSectionAdapter<Any, BaseViewHolder>(2131427413, 2131427412, data){
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var clickHandler: (Int) -> Unit

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any non-BillItem entry throws ClassCastException here.
        item as BillItem
        val bill = item.bill
        holder.getView<TextView>(R.id.textview_BillName).text = bill?.billName
        val view = holder.getView<TextView>(R.id.textview_Des)
        // Null or empty remarks hide the description line instead of leaving blank space.
        if (bill?.remarks==null || bill?.remarks==""){
            view.visibility = View.GONE
        }else{
            view.visibility = View.VISIBLE
            view.text = bill?.remarks
        }
        val view1 = holder.getView<TextView>(R.id.textview_Money)
        // Only "支出" bills get a leading minus, so an amount whose string form is 12.5 shows as
        // -12.5.
        if (bill!!.billTypeName=="支出"){
            view1.text = StringBuilder("-").append(BigDecimal(bill.billAmount.toString())).toString()
        }else{
            view1.text = BigDecimal(bill.billAmount.toString()).toString()
        }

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
        val view2 = holder.getView<ImageView>(R.id.iv_icon)
        val billName = bill.billName
        // 按账单名称选择图标
        var icon = 2131492935
        when (billName) {
            "亲友" -> icon = 2131492999
            "书籍" -> icon = 2131493017
            "住房" -> icon = 2131493058
            "交通" -> icon = 2131492946
            "其他" -> if (bill.billTypeName=="支出") icon = 2131492912
            "办公" -> icon = 2131492890
            "兼职" -> icon = 2131492941
            "医疗" -> icon = 2131493045
            "娱乐" -> icon = 2131493050
            "学习" -> icon = 2131493041
            "孩子" -> icon = 2131492932
            "居家" -> icon = 2131492943
            "宠物" -> icon = 2131492902
            "工资" -> icon = 2131492921
            "彩票" -> icon = 2131492900
            "快递" -> icon = 2131492950
            "捐赠" -> icon = 2131492947
            "数码" -> icon = 2131493021
            "日用" -> icon = 2131493005
            "旅行" -> icon = 2131492960
            "服饰" -> icon = 2131492915
            "水果" -> icon = 2131493014
            "汽车" -> icon = 2131492995
            "烟酒" -> icon = 2131493047
            "理财" -> icon = 2131492952
            "社交" -> icon = 2131493019
            "礼物" -> icon = 2131492958
            "礼金" -> icon = if (bill.billTypeName=="支出") 2131492910 else 2131492933
            "维修" -> icon = 2131493036
            "美容" -> icon = 2131492977
            "蔬菜" -> icon = 2131493007
            "购物" -> icon = 2131492918
            "运动" -> icon = 2131493043
            "通讯" -> icon = 2131493025
            "长辈" -> icon = 2131493056
            "零食" -> icon = 2131492956
            "餐饮" -> icon = 2131492904
        }
        Glide.with(context).load(icon).into(view2)
        // A new listener is set on each bind, replacing whatever the recycled view held.
        holder.getView<LinearLayout>(R.id.layout_main).setOnClickListener(ItemClickListener(this, holder))
    }

    override fun convertHeader(holder: BaseViewHolder, item: Any) {
        val day = (item as BillItem).dailyBillDetail!!
        holder.setText(R.id.tv_day, day.date)
        holder.setText(R.id.tv_day_amount, "收入 ${day.incomeAmount}  支出 ${day.expenditureAmount}")
    }

}
