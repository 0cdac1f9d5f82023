/*
 * Binds each Channel to a row with a number, a name and a lock icon, and sets the row background
 * from DpadViewHolder's focus callbacks. The holder is inner so that each bind reads the parental
 * control state at that moment.
 */
package com.lorranix.ngtv.ui.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadAdapter
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadViewHolder
import tv.hls.omegatv.boy.R

/**
 * The selector's rows: the channel's number (keycode) and name, and a lock while the channel is
 * blocked by the parental control.
 */
class SelectorChannelAdapter(
    private val parentalControlManager: PlayerContract.PlayerView
) : DpadAdapter<Channel, SelectorChannelAdapter.ViewHolder>() {

    /**
     * attachToRoot is false; the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selector_channel, parent, false))

    inner class ViewHolder(itemView: View) : DpadViewHolder<Channel>(itemView) {

        private val number: TextView = itemView.findViewById(R.id.tv_selector_channel_number)
        private val name: TextView = itemView.findViewById(R.id.tv_selector_channel_name)
        private val locked: View = itemView.findViewById(R.id.iv_selector_channel_locked)

        override fun bindItem(item: Channel) {
            number.text = item.keycode
            name.text = item.name
            // Both must hold: a channel flagged blocked shows no lock while the control reports
            // not blocked.
            locked.visibility = if (item.isBlocked && parentalControlManager.isBlocked) View.VISIBLE else View.GONE
            // Rows are recycled, so every bind sets a background: checked rows get the checked
            // colour and the others lose theirs.
            if (isChecked) onFocusLost() else reset()
        }

        override fun onFocusGained() = itemView.setBackgroundResource(R.color.selector_row_focused)

        /**
         * The checked row (the channel of the typed number) keeps its own colour.
         */
        override fun onFocusLost() = itemView.setBackgroundResource(R.color.selector_row_checked)

        // Resource id 0 removes the background.
        override fun reset() = itemView.setBackgroundResource(0)
    }
}
