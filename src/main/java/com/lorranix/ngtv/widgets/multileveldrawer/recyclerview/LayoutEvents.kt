package com.lorranix.ngtv.widgets.multileveldrawer.recyclerview

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Events that a drawer level passes on to its list's helpers.
 */
interface LayoutEvents {

    /**
     * Hears the keys that move focus in a level's list (DPAD_UP and DPAD_DOWN), after the move.
     */
    interface KeyEventListener {
        fun onKeyEvent(keyEvent: KeyEvent, recyclerView: RecyclerView)
    }
}
