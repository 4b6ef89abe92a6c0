/*
 * Shows a list of texts, one TextView row each, and reports taps by position through onItemClick.
 * setData copies the given list, so later changes to the caller's list do not show until setData
 * is called again.
 */
package app.calc.result.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qs.callshow.wowfun.R

/**
 * The unit dialog's list: one row per text; a tap reports the row's position to onItemClick.
 */
class ResultAdapter : RecyclerView.Adapter<ResultAdapter.Holder>() {

    private val items = ArrayList<String>()
    var onItemClick: ((Int) -> Unit)? = null

    fun setData(list: List<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_unit_select, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = items[position]
        // Reads adapterPosition at tap time rather than using the bound position, so the reported
        // index follows moved rows. It is -1 (NO_POSITION) for a row that is being removed.
        holder.textView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
