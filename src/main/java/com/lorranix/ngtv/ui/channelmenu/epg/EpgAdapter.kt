/*
 * Backs the programme guide list with a RecyclerView adapter that holds day header rows, programme
 * rows and a single loading row in one list, telling them apart by flags on each ProgramItem.
 * getItemViewType maps each item to a view type and createHolder inflates the matching holder.
 * Paging code calls showTopLoading or showBottomLoading, then swaps the loading row for new items
 * with hideTopLoading/prependItems or hideBottomLoading/appendItems. Programme holders redraw
 * their backgrounds and icons when the base adapter moves them between the default, focused,
 * selected and expanded states.
 */
package com.lorranix.ngtv.ui.channelmenu.epg

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.lorranix.system.DateFormatter
import com.lorranix.ngtv.bind
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.MultiLevelAdapter
import com.lorranix.util.capitalize
import tv.hls.omegatv.boy.R

class EpgAdapter : MultiLevelAdapter<ProgramItem>() {
    /**
     * Set to true whenever a loading row is shown and back to false when one is removed; the
     * presenter also sets it directly.
     */
    var isLoading: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MultiLevelAdapter.ViewHolder<ProgramItem> {
        return createHolder(parent, type)
    }

    /**
     * Any type other than programme or header, including TYPE_LOADING, falls through to the
     * loading row layout.
     */
    fun createHolder(parent: ViewGroup, type: Int): MultiLevelAdapter.ViewHolder<ProgramItem> = when {
        type == TYPE_PROGRAM -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_program, parent, false)
            ProgramViewHolder(view)
        }
        type == TYPE_HEADER -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_day_program, parent, false)
            DayHeaderViewHolder(view)
        }
        else -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false)
            LoadingViewHolder(view)
        }
    }

    /**
     * A null or non-ProgramItem entry renders as a programme row. The loading flag is checked
     * before the header flag, so an item with both flags set shows as a loading row.
     */
    override fun getItemViewType(i: Int): Int = when (getItemAt(i)) {
        is ProgramItem -> when {
            getItemAt(i)!!.isLoading -> TYPE_LOADING
            getItemAt(i)!!.isHeader -> TYPE_HEADER
            else -> TYPE_PROGRAM
        }
        else -> TYPE_PROGRAM
    }

    fun showBottomLoading() {
        isLoading = true
        // The notification uses lastIndex after the add, which is the new row's index: with 10
        // rows the loading row lands at index 10.
        data.add(ProgramItem(isLoading = true)).also { notifyItemInserted(data.lastIndex) }
    }

    /**
     * Expects the loading row to be the last item; the position is read before removal so the
     * notification names the removed index.
     */
    fun hideBottomLoading() {
        isLoading = false
        val position = data.lastIndex
        data.removeAt(data.lastIndex)
        notifyItemRemoved(position)
    }

    /**
     * Expects the loading row at index 0.
     */
    fun hideTopLoading() {
        isLoading = false
        data.removeAt(0)
        notifyItemRemoved(0)
    }

    fun showTopLoading() {
        isLoading = true
        data.add(0, ProgramItem(isLoading = true)).also { notifyItemInserted(0) }
    }

    fun prependItems(newData: List<ProgramItem>) {
        // Every existing row shifts down by newData.size; with 3 new items, the old row 0 becomes
        // row 3.
        this.data.addAll(0, newData)
        notifyItemRangeInserted(0, newData.size)
    }

    fun appendItems(additionalData: List<ProgramItem>) {
        // lastIndex + 1 equals the size before adding: with 5 rows, 3 new items are reported at
        // positions 5 to 7.
        val startRangePosition = this.data.lastIndex + 1
        this.data.addAll(additionalData)
        notifyItemRangeInserted(startRangePosition, additionalData.size)
    }

    inner class ProgramViewHolder internal constructor(itemView: View) : MultiLevelAdapter.ViewHolder<ProgramItem>(itemView) {

        private val bgFocused by itemView.bind<View>(R.id.program_item_bg_focused)
        private val bgSelected by itemView.bind<View>(R.id.program_item_bg_selected)
        private val bgExpanded by itemView.bind<View>(R.id.program_item_bg_expanded)

        private val tvStartTime by itemView.bind<TextView>(R.id.tv_start_time_program)
        private val tvName by itemView.bind<TextView>(R.id.tv_name_program)
        private val ivArrow by itemView.bind<ImageView>(R.id.iv_right_arrow)
        private val ivReplay by itemView.bind<ImageView>(R.id.iv_replay)
        private val ivPlaying by itemView.bind<ImageView>(R.id.iv_playing)
        private val ivLive by itemView.bind<ImageView>(R.id.iv_live)

        /**
         * Null until the first bind call.
         */
        private var item: ProgramItem? = null

        /**
         * Throws if called before bind has set the item.
         */
        fun getItem(): ProgramItem = item!!

        override fun bind(t: ProgramItem) {
            item = t
            isExpandable = t.hasDetails
            val program = t.program
            // Without a program the previous texts stay, which matters when the view is recycled
            // from another row.
            if (program != null) {
                val startTime = program.startMillis
                tvStartTime.text = DateFormatter.formatTimeHourMinute(startTime, tvStartTime.context)
                tvName.text = program.title
            }

            // INVISIBLE, unlike the GONE used for the icons, keeps the arrow's space so rows line
            // up whether or not they expand.
            ivArrow.visibility = if (isExpandable) View.VISIBLE else View.INVISIBLE
            updateIcons()
        }

        // A live program shows only the live icon; otherwise the playing icon replaces the replay icon.
        private fun updateIcons() {
            item?.let {
                var ivReplayVisible = it.hasReplay
                var ivPlayingVisible: Boolean
                var ivLiveVisible: Boolean

                val program = it.program
                // An item without a program counts as not live.
                val live = program?.isAiring ?: false

                // Traced: live shows only the live icon, playing and not live shows only the
                // playing icon, and otherwise the replay icon follows hasReplay.
                if (isPlaying && !live) {
                    ivPlayingVisible = true
                    ivReplayVisible = false
                } else {
                    ivPlayingVisible = false
                }
                if (live) {
                    ivReplayVisible = false
                    ivPlayingVisible = false
                    ivLiveVisible = true
                } else {
                    ivLiveVisible = false
                }

                setVisibility(ivLive, ivLiveVisible)
                setVisibility(ivPlaying, ivPlayingVisible)
                setVisibility(ivReplay, ivReplayVisible)
            }
        }

        private fun setVisibility(v: View, visible: Boolean) {
            if (visible) v.visibility = View.VISIBLE else v.visibility = View.GONE
        }

        /**
         * Each state method shows at most one of the three backgrounds. Setting isSelected to
         * false stops any marquee started in onFocused.
         */
        override fun onSelected() {
            tvName.isSelected = false
            tvName.ellipsize = TextUtils.TruncateAt.END

            bgSelected.visibility = View.VISIBLE
            bgFocused.visibility = View.INVISIBLE
            bgExpanded.visibility = View.INVISIBLE

            updateIcons()
        }

        /**
         * Leaves the ellipsize mode and icons as they were in the previous state.
         */
        override fun onExpanded() {
            tvName.isSelected = false

            bgExpanded.visibility = View.VISIBLE
            bgSelected.visibility = View.INVISIBLE
            bgFocused.visibility = View.INVISIBLE
        }

        override fun onFocused() {
            // A marquee only scrolls while the TextView is selected, so both lines are needed to
            // scroll a long title in the focused row.
            tvName.ellipsize = TextUtils.TruncateAt.MARQUEE
            tvName.isSelected = true

            bgFocused.visibility = View.VISIBLE
            bgSelected.visibility = View.INVISIBLE
            bgExpanded.visibility = View.INVISIBLE

            updateIcons()
        }

        override fun onDefault() {
            tvName.isSelected = false
            tvName.ellipsize = TextUtils.TruncateAt.END

            bgExpanded.visibility = View.INVISIBLE
            bgSelected.visibility = View.INVISIBLE
            bgFocused.visibility = View.INVISIBLE

            updateIcons()
        }

        /**
         * onDefault redraws the icons while isPlaying is still set, so the playing icon is hidden
         * directly before the flag is cleared.
         */
        override fun onReset() {
            onDefault()
            ivPlaying.visibility = View.GONE
            isPlaying = false
        }

        override fun update(t: ProgramItem) {

        }

        override fun currentItem(): ProgramItem {
            return getItem()
        }

        init {
            itemView.isFocusable = true
            itemView.isClickable = true

            // Tapping the arrow asks the listener to expand this row at its current adapter
            // position.
            ivArrow.setOnClickListener { view -> listener.onRequestExpand(this@ProgramViewHolder.adapterPosition, this@ProgramViewHolder) }
        }
    }

    /**
     * Shows a day's date and weekday; it cannot take focus or clicks, is never expandable or
     * playing, and reports no current item.
     */
    inner class DayHeaderViewHolder internal constructor(itemView: View) : MultiLevelAdapter.ViewHolder<ProgramItem>(itemView) {

        private val tvDate by itemView.bind<TextView>(R.id.tv_date)
        private val tvDayOfWeek by itemView.bind<TextView>(R.id.tv_day_of_week)

        override fun bind(t: ProgramItem) {
            val header = t.header
            if (header != null) {
                tvDate.text = header.date
                tvDayOfWeek.text = header.dayOfWeek.capitalize()
            }
        }

        override fun onSelected() {}

        override fun onExpanded() {}

        override fun onFocused() {}

        override fun onDefault() {}

        override fun onReset() {}

        override fun update(t: ProgramItem) {

        }

        override fun currentItem(): ProgramItem? {
            return null
        }

        init {
            ButterKnife.bind(this, itemView)

            isPlaying = false
            isExpandable = false

            itemView.isFocusable = false
            itemView.isClickable = false
        }
    }

    /**
     * Shows the loading layout only; it binds no data and reports no current item.
     */
    inner class LoadingViewHolder internal constructor(view: View) : MultiLevelAdapter.ViewHolder<ProgramItem>(view) {
        override fun bind(t: ProgramItem) {

        }

        override fun onSelected() {}

        override fun onExpanded() {}

        override fun onFocused() {}

        override fun onDefault() {}

        override fun onReset() {}

        override fun update(t: ProgramItem) {

        }

        override fun currentItem(): ProgramItem? {
            return null
        }
    }

    /**
     * View type ids used by getItemViewType and createHolder.
     */
    companion object {
        private val TYPE_HEADER = 1
        private val TYPE_PROGRAM = 2
        private val TYPE_LOADING = 3
    }
}
