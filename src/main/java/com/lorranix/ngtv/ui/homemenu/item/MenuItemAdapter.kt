/*
 * Creates menu rows by inflating the item layout into a MenuItemViewHolder, and inherits
 * everything else from DpadAdapter.
 */
package com.lorranix.ngtv.ui.homemenu.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadAdapter
import tv.hls.omegatv.boy.R

class MenuItemAdapter : DpadAdapter<MenuItem, MenuItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)
        return MenuItemViewHolder(view)
    }
}
