package app.bill.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Hands the row's position to the adapter's click handler; a click before the handler is set
 * throws UninitializedPropertyAccessException.
 */
class ClickHelper(val adapter: BillListAdapter, val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Position is read at click time, so it may be -1 during removal.
        adapter.clickHandler(holder.adapterPosition)
    }
}
