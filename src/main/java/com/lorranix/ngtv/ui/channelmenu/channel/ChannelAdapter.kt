/*
 * Binds the channel rows of the drawer. Each bind reads the channel's fields and asks the EPG
 * cache for the current programme when the companion flag is on. It also asks the player view
 * whether the lock applies. Update rebinds in full, so a changed favourite or lock state shows
 * once the row is updated.
 */
package com.lorranix.ngtv.ui.channelmenu.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorranix.ngtv.bind
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.MultiLevelAdapter
import com.squareup.picasso.Picasso
import tv.hls.omegatv.boy.R

/**
 * A channel's row: number, logo, name, its programme on now when the setting asks for it
 * (applyChannelOption), a favourite mark and a lock while the channel needs the parental PIN.
 */
class ChannelAdapter(
    private val epgCache: EpgCache,
    private val playerView: PlayerContract.PlayerView
) : MultiLevelAdapter<Channel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLevelAdapter.ViewHolder<Channel> =
        ChannelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false))

    /**
     * Declared inner so the holder can reach the adapter's epgCache and playerView.
     */
    inner class ChannelViewHolder(itemView: View) : MultiLevelAdapter.ViewHolder<Channel>(itemView) {

        private val number by itemView.bind<TextView>(R.id.tv_channel_number)
        private val logo by itemView.bind<ImageView>(R.id.iv_channel_logo)
        private val name by itemView.bind<TextView>(R.id.tv_channel_name)
        private val program by itemView.bind<TextView>(R.id.tv_channel_program)
        private val favorite by itemView.bind<View>(R.id.iv_channel_favorite)
        private val blocked by itemView.bind<View>(R.id.iv_channel_blocked)
        private var channel: Channel? = null

        override fun bind(t: Channel) {
            channel = t
            number.text = t.number.toString()
            // Picasso rejects an empty path, so an empty logo becomes null, which Picasso takes as
            // nothing to load.
            Picasso.get().load(t.logo?.ifEmpty { null }).into(logo)
            name.text = t.name
            // The flag is read at bind time, so rows bound before the setting changed keep their
            // old look until they are bound again.
            val current = if (showCurrentProgram) epgCache.getCurrentProgram(t) else null
            program.text = current?.displayTitle
            // GONE rather than INVISIBLE, so a row with no programme takes no space for that line.
            program.visibility = if (current != null) View.VISIBLE else View.GONE
            favorite.visibility = if (t.isFavorite) View.VISIBLE else View.GONE
            // Both must be true: a blocked channel shows no lock while playerView.isBlocked is
            // false.
            blocked.visibility = if (t.isBlocked && playerView.isBlocked) View.VISIBLE else View.GONE
        }

        override fun update(t: Channel) = bind(t)

        // The last bound channel, or null before the first bind.
        override fun currentItem(): Channel? = channel

        override fun onSelected() = itemView.setBackgroundResource(R.color.channel_menu_row_selected)

        override fun onExpanded() = itemView.setBackgroundResource(R.color.channel_menu_row_expanded)

        override fun onFocused() = itemView.setBackgroundResource(R.color.channel_menu_row_focused)

        override fun onDefault() = itemView.setBackgroundResource(0)

        override fun onReset() = onDefault()
    }

    companion object {
        /**
         * Companion state, shared by every ChannelAdapter in the process; it is off until
         * applyChannelOption runs.
         */
        private var showCurrentProgram = false

        /**
         * The "show current programme" setting; rows bound from now on follow it.
         */
        fun applyChannelOption(show: Boolean) {
            // Nothing is refreshed here; rows must be bound or updated again for the change to
            // show.
            showCurrentProgram = show
        }
    }
}
