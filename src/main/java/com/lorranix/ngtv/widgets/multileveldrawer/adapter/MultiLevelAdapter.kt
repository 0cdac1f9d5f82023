package com.lorranix.ngtv.widgets.multileveldrawer.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.holder.DrawerViewHolder

/**
 * The rows of a drawer level. Subclasses create the holders; binding, clicks and expand requests
 * go through the level that shows the adapter.
 */
abstract class MultiLevelAdapter<T> : RecyclerView.Adapter<MultiLevelAdapter.ViewHolder<T>>() {

    var data: MutableList<T> = ArrayList()

    internal var listener: Listener<T>? = null

    fun getItemAt(i: Int): T? = data.getOrNull(i)

    fun size(): Int = data.size

    override fun getItemCount(): Int = data.size

    /**
     * A NoPayload binds the rows again in full; any other payload only updates them.
     */
    fun notifyRangeChanged(start: Int, count: Int, payload: Any) {
        if (payload is NoPayload) notifyItemRangeChanged(start, count) else notifyItemRangeChanged(start, count, payload)
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
        listener?.let { holder.listener = it }
        holder.bind(data[position])
        listener?.onBindState(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.update(data[position])
            listener?.onBindState(holder, position)
        }
    }

    interface Listener<T> {
        fun onRequestExpand(position: Int, viewHolder: ViewHolder<T>)
        fun onItemClick(viewHolder: ViewHolder<T>)
        fun onBindState(viewHolder: ViewHolder<T>, position: Int)
    }

    /**
     * Rows are focusable and clickable unless the subclass says otherwise.
     */
    abstract class ViewHolder<T>(itemView: View) : DrawerViewHolder<T>(itemView) {

        lateinit var listener: Listener<T>

        init {
            itemView.isFocusable = true
            itemView.setOnClickListener { listener.onItemClick(this) }
        }

        abstract fun bind(t: T)
        abstract fun update(t: T)
        abstract fun currentItem(): T?
    }
}
