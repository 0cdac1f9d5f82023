/*
 * Wraps a DpadRecyclerView in a FrameLayout and sets it up as one vertical column of menu rows.
 * Callers supply the adapter and can move the selection to a position.
 */
package com.lorranix.ngtv.ui.homemenu.item

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadRecyclerView
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.LayoutConfig
import tv.hls.omegatv.boy.R

class MenuItemsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: MenuItemAdapter? = null

    /**
     * The lookup waits until first use, which is in init, after inflate has added the layout.
     */
    private val menuItemRecyclerView: DpadRecyclerView by lazy { findViewById<DpadRecyclerView>(R.id.menu_item_recycler_view) }

    init {
        inflate(context, R.layout.menu_item_view, this)
        menuItemRecyclerView.apply {
            layoutConfig = LayoutConfig().setSpanCount(1).setVertical(true)
            // Each time focus comes back, the list returns it to the row that last had it.
            setRememberLastFocus(true)
            setHasFixedSize(true)
        }

    }

    fun setAdapter(adapter: MenuItemAdapter){
        this.adapter = adapter
        menuItemRecyclerView.adapter = this.adapter
        // The list is told to redraw after the adapter is attached, so it shows the adapter's
        // current items.
        adapter.notifyDataSetChanged()
    }

    fun selectItem(position: Int){
        menuItemRecyclerView.setSelection(position)
    }
}
