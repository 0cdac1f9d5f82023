/*
 * Draws one menu row and switches its three highlight layers when focus changes. Gaining focus
 * shows the focus background and the right arrow. Losing focus swaps them for the selected
 * background, so the last focused row stays marked. reset hides all three layers.
 */
package com.lorranix.ngtv.ui.homemenu.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadViewHolder
import tv.hls.omegatv.boy.R

class MenuItemViewHolder(itemView: View) : DpadViewHolder<MenuItem>(itemView) {

    /**
     * All child views are looked up once, when the holder is built, and are reused on every bind.
     */
    private val icon = itemView.findViewById<ImageView>(R.id.iv_icon_menu_item)
    private val title = itemView.findViewById<TextView>(R.id.tv_title_menu_item)
    private val ivFocused = itemView.findViewById<View>(R.id.bg_focused_menu_item)
    private val ivSelected = itemView.findViewById<View>(R.id.bg_selected_menu_item)
    private val ivRightArrow = itemView.findViewById<ImageView>(R.id.iv_right_arrow)

    override fun bindItem(item: MenuItem) {
        icon.setImageResource(item.drawableResId)
        // title holds a string resource id, so setText(Int) loads the text from resources.
        title.setText(item.title)
    }

    override fun onFocusLost() {
        ivFocused.visibility = View.INVISIBLE
        ivRightArrow.visibility = View.INVISIBLE
        ivSelected.visibility = View.VISIBLE
    }

    override fun onFocusGained() {
        ivSelected.visibility = View.INVISIBLE
        ivRightArrow.visibility = View.VISIBLE
        ivFocused.visibility = View.VISIBLE
    }

    override fun reset(){
        ivFocused.visibility = View.INVISIBLE
        ivSelected.visibility = View.INVISIBLE
        ivRightArrow.visibility = View.INVISIBLE
    }
}
