/*
 * Adds focus helpers for the gallery strip to the drawer view. The strip makes itself focusable
 * ahead of its children, stores a last-focused index on request, and can select a position at once
 * and move focus to that item after the next layout finishes.
 */
package com.lorranix.ngtv.widgets.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelDrawerView

class GalleryRecyclerView : MultiLevelDrawerView {
    var lastFocus: Int = -1
        private set
    private var rememberLastFocus: Boolean = false

    /**
     * This constructor skips setupFocus, so the focus settings below stay at the view defaults.
     */
    constructor (context: Context) : super(context)

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupFocus(context, attrs, 0)
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupFocus(context, attrs, 0)
    }

    fun setRememberLastFocus(rememberLastFocus: Boolean) {
        this.rememberLastFocus = rememberLastFocus
    }

    private fun setupFocus(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        isFocusable = true
        // Lets the strip take focus before its children; GalleryView later switches it to
        // FOCUS_AFTER_DESCENDANTS.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        // Clears the skip-draw flag, so the view's own drawing runs.
        setWillNotDraw(false)
    }

    // Stores the given position as the last focused one
    fun storeLastFocus(lastFocus: Int) {
        this.lastFocus = lastFocus
    }

    /**
     * Each call registers a new one-shot listener. The item's holder may not exist until the
     * layout that follows the selection, hence the wait.
     */
    fun focusItemAfterLayout(position: Int) {
        viewTreeObserver.addOnGlobalLayoutListener(FocusAfterLayoutListener(position))
    }

    // Selects the position right away and focuses its item after the next layout pass
    inner class FocusAfterLayoutListener constructor(private val position: Int)
        : ViewTreeObserver.OnGlobalLayoutListener {

        init {
            this@GalleryRecyclerView.setSelectedPosition(position)
        }

        override fun onGlobalLayout() {
            // If the position has no laid-out holder, focus is left where it is; the listener
            // removes itself, so it fires once.
            findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
