package app.adapter.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener

open class ViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView)

/** A list adapter over [data]: subclasses make the holder and bind one item. */
abstract class RecyclerAdapterBase<T>(var data: List<T>?) : RecyclerView.Adapter<ViewHolderBase>() {
    var onItemClickListener: OnItemClickListener? = null
    lateinit var context: Context

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    abstract fun onCreateHolder(): ViewHolderBase

    abstract fun onBindItem(holder: ViewHolderBase?, item: Any?, position: Int)

    // Items may be inflated without a parent; they get list layout params before their first bind.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateHolder().apply {
        if (itemView.layoutParams == null) {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) = onBindItem(holder, data?.get(position), position)

    override fun getItemCount() = data?.size ?: 0

    fun updateList(list: List<T>?) {
        data = list
        notifyDataSetChanged()
    }

    fun appendList(list: List<T>?) = updateList(list)
}
