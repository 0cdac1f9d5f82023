/*
 * Groups the header's callback types; only the click listener is declared.
 */
package com.lorranix.ngtv.widgets.header

interface HeaderEventsContract {

    /**
     * Clicks on a HeaderView: its title and its back button.
     */
    interface HeaderClickListener {
        fun onTitleClick()

        fun onBackClick()
    }
}
