package com.lorranix.ngtv.widgets.multileveldrawer.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a drawer level, drawn in one of four looks: focused, selected (the level's playing or
 * active item), expanded (its next level is open) or default. The level picks the look; a level's
 * presenter picks it through the show* calls.
 */
abstract class DrawerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * True for the row of the level's selected item; the level sets it before each look.
     */
    var isPlaying: Boolean = false

    /**
     * Only an expandable row opens the next level (DPAD_RIGHT or an expand request).
     */
    var isExpandable: Boolean = true

    abstract fun onSelected()
    abstract fun onExpanded()
    abstract fun onFocused()
    abstract fun onDefault()
    abstract fun onReset()

    fun showFocused() = onFocused()

    fun showSelected() = onSelected()

    fun showNormal() = onDefault()

    /**
     * Drops the focus look: the selected look for the selected row, the default one otherwise.
     */
    fun hideHighlight() = if (isPlaying) onSelected() else onDefault()

    fun setActive(active: Boolean) {
        isPlaying = active
    }
}
