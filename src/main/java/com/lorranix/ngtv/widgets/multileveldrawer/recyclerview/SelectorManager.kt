package com.lorranix.ngtv.widgets.multileveldrawer.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.MultiLevelAdapter

/**
 * The focused item (the one whose next level is open) and the selected item (the playing or
 * active one) of a drawer level, and its state: which row the level goes to when it takes focus
 * or restores its scroll. STATE_SELECTED: the selected row. STATE_FOCUSED (the start): the focused
 * item's row, else the row focused last, else the selected one. STATE_NONE: the first row.
 * Each change redraws the level's rows.
 */
class SelectorManager<T> internal constructor(
    private val adapter: MultiLevelAdapter<T>,
    private val redraw: (reset: Boolean) -> Unit
) {

    private var state = STATE_FOCUSED

    var selectedIndex: Int = RecyclerView.NO_POSITION
        set(value) {
            field = value
            redraw(false)
        }

    val selectedItem: T?
        get() = adapter.getItemAt(selectedIndex)

    var focusedItem: T? = null
        private set

    fun setState(state: Int) {
        this.state = state
    }

    fun setSelectionFlags(flags: Int) = setState(flags)

    fun focusItem(item: T) {
        focusedItem = item
        redraw(false)
    }

    fun clearFocus() {
        focusedItem = null
        redraw(false)
    }

    fun hasSelection(): Boolean = selectedItem != null

    /**
     * An item that the list does not hold (or null) leaves nothing selected.
     */
    fun selectItem(item: T?) {
        selectedIndex = adapter.data.indexOfFirst { it == item }
    }

    fun markActive(item: T?) = selectItem(item)

    fun markSelected(item: T?) = selectItem(item)

    /**
     * Selects the item and makes the level go back to it (STATE_SELECTED).
     */
    fun setSelectedState(item: T?) {
        state = STATE_SELECTED
        selectItem(item)
    }

    /**
     * Draws every row anew: its onReset, then its look.
     */
    fun reset() = redraw(true)

    internal fun clear() {
        focusedItem = null
        state = STATE_FOCUSED
        selectedIndex = RecyclerView.NO_POSITION
    }

    internal fun targetPosition(lastFocused: Int): Int {
        val focused = if (focusedItem == null) -1 else adapter.data.indexOfFirst { it == focusedItem }
        val position = when (state) {
            STATE_SELECTED -> selectedIndex
            STATE_NONE -> 0
            else -> if (focused >= 0) focused else if (lastFocused >= 0) lastFocused else selectedIndex
        }
        return when {
            position in 0 until adapter.itemCount -> position
            adapter.itemCount > 0 -> 0
            else -> RecyclerView.NO_POSITION
        }
    }

    companion object {
        const val STATE_SELECTED = 2
        const val STATE_FOCUSED = 4
        const val STATE_NONE = 5
    }
}
