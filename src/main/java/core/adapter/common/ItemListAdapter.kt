/*
 * Turns the untyped create and bind hooks of RecyclerAdapterBase into typed ones: onCreateHolder
 * forwards to onCreateViewHolder, and onBindItem casts the holder to VH and the item to T before
 * calling onBindViewHolder.
 */
package core.adapter.common

import android.app.Activity
import app.adapter.recycler.RecyclerAdapterBase
import app.adapter.recycler.ViewHolderBase

/** [RecyclerAdapterBase] with typed holder and item: subclasses make [VH] and bind one [T]. */
abstract class ItemListAdapter<T, VH : ViewHolderBase>(list: MutableList<T>?) : RecyclerAdapterBase<T>(list) {
    val activity: Activity get() = context as Activity

    abstract fun onCreateViewHolder(): VH

    abstract fun onBindViewHolder(holder: VH?, item: T?, position: Int)

    override fun onCreateHolder(): ViewHolderBase = onCreateViewHolder()

    @Suppress("UNCHECKED_CAST")
    override fun onBindItem(holder: ViewHolderBase?, item: Any?, position: Int) = onBindViewHolder(holder as VH?, item as T?, position)
}
