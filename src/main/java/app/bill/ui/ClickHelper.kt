package app.bill.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Does nothing if no handler is set.
 */
class ClickHelper(val adapter: BillListAdapter, val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        val handler = adapter.clickHandler
        if (handler != null) {
            // Position is read at click time, so it may be -1 during removal.
            handler(holder.adapterPosition)
        }
    }
}
