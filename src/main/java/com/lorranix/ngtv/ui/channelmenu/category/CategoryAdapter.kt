/*
 * Inflates and binds the category rows of the multi-level drawer. The holder remembers the
 * category it shows, so the drawer can ask which item a row holds. It also paints the row's
 * background for each selection state.
 */
package com.lorranix.ngtv.ui.channelmenu.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorranix.ngtv.bind
import com.lorranix.ngtv.data.category.Category
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.MultiLevelAdapter
import tv.hls.omegatv.boy.R

/**
 * A category's row: its icon (the built-in ones have one) and name.
 */
class CategoryAdapter : MultiLevelAdapter<Category>() {

    /**
     * attachToRoot is false, so the row is not added to the parent here; the list adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLevelAdapter.ViewHolder<Category> =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false))

    class CategoryViewHolder(itemView: View) : MultiLevelAdapter.ViewHolder<Category>(itemView) {

        private val icon by itemView.bind<ImageView>(R.id.iv_category_icon)
        private val name by itemView.bind<TextView>(R.id.tv_category_name)
        private var category: Category? = null

        override fun bind(t: Category) {
            category = t
            // The resource id is used as given. An id of 0 leaves the icon with no image, because
            // setImageResource loads nothing for 0.
            icon.setImageResource(t.drawableResId)
            name.text = t.name
        }

        // Update rebinds in full, so a changed name or icon shows once the row is updated.
        override fun update(t: Category) = bind(t)

        override fun currentItem(): Category? = category

        override fun onSelected() = itemView.setBackgroundResource(R.color.channel_menu_row_selected)

        override fun onExpanded() = itemView.setBackgroundResource(R.color.channel_menu_row_expanded)

        override fun onFocused() = itemView.setBackgroundResource(R.color.channel_menu_row_focused)

        // Resource 0 removes the background, leaving the row transparent.
        override fun onDefault() = itemView.setBackgroundResource(0)

        // A reset row looks the same as one in the default state.
        override fun onReset() = onDefault()
    }
}
