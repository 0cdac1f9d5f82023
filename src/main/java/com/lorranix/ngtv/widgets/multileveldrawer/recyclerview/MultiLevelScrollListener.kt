/*
 * Watches a RecyclerView through scroll callbacks and D-pad key events, and asks the subclass to
 * load an earlier or later page when the visible rows near an edge. Both paths first refresh the
 * cached positions from the LinearLayoutManager and then run the up or down check. The subclass
 * supplies the enable switch, the loading flags and the load actions.
 */
package com.lorranix.ngtv.widgets.multileveldrawer.recyclerview

import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

//
// Autoloads new pages if conditions are suitable
//
abstract class MultiLevelScrollListener(
    // The minimum amount of elements remaining before loading more.
    private val visibleThreshold: Int
) : RecyclerView.OnScrollListener(), LayoutEvents.KeyEventListener {

    private var firstVisible = 0
    private var lastVisible = 0
    private var firstCompletelyVisible = -1

    abstract fun isEnabled(): Boolean
    abstract fun isLoadingPrevious(): Boolean
    abstract fun isLoadingNext(): Boolean
    abstract fun loadNext()
    abstract fun loadPrevious()
    abstract fun isLoading(): Boolean
    abstract fun release()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (isEnabled()) {
            updatePositions(recyclerView)
            if (dy > 0) {
                checkNext()
            } else if (dy < 0) {
                checkPrevious()
            }
        }
    }

    override fun onKeyEvent(keyEvent: KeyEvent, recyclerView: RecyclerView) {
        onKey(keyEvent.keyCode, recyclerView)
    }

    private fun updatePositions(recyclerView: RecyclerView?) {
        recyclerView?.itemAnimator = null

        // Requires a LinearLayoutManager; a different manager, or a null view or manager, makes
        // this cast throw.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager

        firstVisible = layoutManager.findFirstVisibleItemPosition()
        lastVisible = layoutManager.findLastVisibleItemPosition()
        firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
    }

    fun onKey(keyCode: Int, recyclerView: RecyclerView) {
        if (isEnabled()) {
            updatePositions(recyclerView)
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {checkPrevious()}
                KeyEvent.KEYCODE_DPAD_DOWN -> {checkNext()}
            }
        }
    }

    private fun checkPrevious() {
        if (isLoading() || isLoadingPrevious()) return
        // Fires while the first fully visible row is within the threshold of the top; a value of
        // -1, meaning no row is fully visible, also fires.
        if (firstCompletelyVisible <= visibleThreshold) loadPrevious()
    }

    private fun checkNext() {
        if (isLoading() || isLoadingNext()) return
        // With threshold 5, first visible 10, first fully visible 11 and last visible 20, 21 >=
        // 15, so the next page loads; nothing loads while no row is fully visible.
        if ((firstVisible + firstCompletelyVisible) >= (lastVisible - visibleThreshold) && firstCompletelyVisible >= 0) {
            loadNext()
        }
    }
}
