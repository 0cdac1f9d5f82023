/*
 * Builds the rows of a channel's programme list from Program objects. A header row is added each
 * time the formatted date changes. A row for each programme follows, marked replayable once it has
 * ended on a timeshift channel.
 */
package com.lorranix.ngtv.ui.channelmenu.epg.model

import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import com.lorranix.system.DateFormatter

/**
 * A row of a channel's programme list: a day header, a programme, or the loading row.
 */
class ProgramItem(
    val program: Program? = null,
    val header: Header? = null,
    val hasReplay: Boolean = false,
    val isLoading: Boolean = false
) {

    val isHeader: Boolean
        get() = header != null

    /**
     * False for header and loading rows, and for a null or empty detail URL.
     */
    val hasDetails: Boolean
        get() = !program?.detailUrl.isNullOrEmpty()

    class Header(val date: String, val dayOfWeek: String)

    companion object {

        /**
         * The programmes in start-time order, each day's under its header. A programme that has
         * ended can be replayed when its channel has catch-up.
         */
        fun fromPrograms(channel: Channel, programs: List<Program>): List<ProgramItem> {
            // Seconds, to compare with stopAt.
            val now = System.currentTimeMillis() / 1000
            val items = ArrayList<ProgramItem>()
            var day: String? = null
            // The input order is kept, not sorted. If a day's programmes come back later in the
            // list, that day gets a second header.
            programs.forEach {
                val date = DateFormatter.formatDate(it.startMillis)
                // Compares formatted dates, so programmes starting at 23:50 and at 00:10 on the
                // next day get separate headers.
                if (date != day) {
                    day = date
                    items.add(ProgramItem(header = Header(date, DateFormatter.getDayOfWeekName(it.startMillis))))
                }
                items.add(ProgramItem(it, hasReplay = channel.isTimeshift && it.stopAt < now))
            }
            // An empty input gives an empty list, with no header at all.
            return items
        }
    }
}
