package common.tax.ui.list.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvivan.cgyvjeifvc.csvohu.deduction.AccountEntry
import com.qs.callshow.wowfun.R

/** The special deductions, each with its monthly amount and a tick. */
class ResultAdapter : BaseQuickAdapter<AccountEntry, BaseViewHolder>(R.layout.item_special_deduction) {
    override fun convert(holder: BaseViewHolder, item: AccountEntry) {
        holder.setText(R.id.tv_deduction_name, item.name)
            .setText(R.id.tv_deduction_account, "${item.account}元/月")
        holder.getView<CheckBox>(R.id.cb_deduction).isChecked = item.isCheck
    }
}
