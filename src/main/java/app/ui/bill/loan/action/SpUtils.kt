/*
 * Binds each RepaymentItem to a row of item_repayment. The amounts are held in 万元, so each is
 * multiplied by 10000 and shown with two decimals.
 */
package app.ui.bill.loan.action

import app.ui.bill.action.RepaymentItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.callshow.wowfun.R

/** The repayment schedule list: one row a month, the amounts in 元. */
class SpUtils : BaseQuickAdapter<RepaymentItem, BaseViewHolder>(R.layout.item_repayment) {

    override fun convert(holder: BaseViewHolder, item: RepaymentItem) {
        // layoutPosition is 0-based, so the first row reads 1. A payment of 0.53215 shows as
        // "5321.50" in a locale that uses a dot for decimals.
        holder.setText(R.id.tv_period, "${holder.layoutPosition + 1}")
            .setText(R.id.tv_payment, String.format("%.2f", item.payment * 10000))
            .setText(R.id.tv_principal, String.format("%.2f", item.principal * 10000))
            .setText(R.id.tv_interest, String.format("%.2f", item.interest * 10000))
            .setText(R.id.tv_remaining, String.format("%.2f", item.remaining * 10000))
    }
}
