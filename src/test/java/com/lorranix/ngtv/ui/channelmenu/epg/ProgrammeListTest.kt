/*
 * Checks ProgramItem.fromPrograms, EpgAdapter and ChannelBundle directly, without a screen, on
 * programmes built from JSON around the current second. The ended programme stopped a second ago,
 * the live one started a second ago and runs an hour, and the coming one starts a day later, so
 * the list gets two day headers. The catch-up flag comes from the channel's timeshift, set by
 * channel.
 */
package com.lorranix.ngtv.ui.channelmenu.epg

import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.ui.channelmenu.ChannelBundle
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.hls.omegatv.boy.R

/** A channel's programme list in the channel menu: day headers, the live and replay marks, the rows' state. */
@RunWith(RobolectricTestRunner::class)
class ProgrammeListTest {

    /**
     * Seconds, as start_at and stop_at are read in the JSON.
     */
    private val now = System.currentTimeMillis() / 1000
    private val ended = program(1, now - 2, now - 1, null)
    /**
     * Only the live programme has a detail address.
     */
    private val onNow = program(2, now - 1, now + 3600, "http://127.0.0.1/detail/2.json")
    private val tomorrow = program(3, now + 86400, now + 90000, null)

    /**
     * A null detail prints as the JSON literal null, since let yields null and the string template
     * writes it as null.
     */
    private fun program(id: Int, start: Long, stop: Long, detail: String?) = Gson().fromJson(
        """{"id":$id,"title":"Programme $id","start_at":$start,"stop_at":$stop,"detail":${detail?.let { "\"$it\"" }}}""",
        Program::class.java
    )

    /**
     * The timeshift value chooses catch-up here: 1 lets ended programmes replay, 0 gives none.
     */
    private fun channel(catchUp: Int) = Channel("City News 24", null, null, null, null, 101, "1", "hls").apply { setTimeshift(catchUp) }

    @Test
    fun programmesComeUnderTheirDayAndOnlyEndedOnesOfACatchUpChannelReplay() {
        val items = ProgramItem.fromPrograms(channel(1), listOf(ended, onNow, tomorrow))

        // Header, ended, live, then a second header before tomorrow's programme.
        assertEquals(listOf(true, false, false, true, false), items.map { it.isHeader })
        assertEquals(listOf(true, false, false), items.filter { !it.isHeader }.map { it.hasReplay })
        // Without catch-up no programme, ended or not, replays.
        assertEquals(listOf(false, false, false), ProgramItem.fromPrograms(channel(0), listOf(ended, onNow, tomorrow)).filter { !it.isHeader }.map { it.hasReplay })
    }

    @Test
    fun theRowOnNowIsMarkedLiveAnEndedOneReplayAndDetailsGetTheArrow() {
        val adapter = EpgAdapter()
        adapter.data = ProgramItem.fromPrograms(channel(1), listOf(ended, onNow)).toMutableList()
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Each row is created and bound by hand with its own view type, as a RecyclerView would.
        val rows = (0 until adapter.itemCount).map { adapter.onCreateViewHolder(parent, adapter.getItemViewType(it)).apply { adapter.onBindViewHolder(this, it) }.itemView }
        fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

        // Row 0 is the day header, so the two rows after it are the ended one and the live one.
        val (endedRow, liveRow) = rows.drop(1)
        assertEquals(listOf(false, true, false), listOf(R.id.iv_live, R.id.iv_replay, R.id.iv_right_arrow).map { shown(endedRow, it) })
        assertEquals(listOf(true, false, true), listOf(R.id.iv_live, R.id.iv_replay, R.id.iv_right_arrow).map { shown(liveRow, it) })
    }

    @Test
    fun theStateFollowsTheProgrammeOnNowAndTheOnePlayedFromTheArchive() {
        var archive: Program? = null
        val changes = PublishSubject.create<Any>()
        val bundle = ChannelBundle(ProgramItem.fromPrograms(channel(1), listOf(ended, onNow)), { archive }, changes)
        // With nothing from the archive programIndex is -1; channelIndex 2 is the live row, after
        // the header and the ended row.
        assertEquals(listOf(-1, 2), bundle.state.value!!.let { listOf(it.programIndex, it.channelIndex) })

        archive = ended
        // The new archive programme is announced on changes; the state then points programIndex at
        // the ended row, 1.
        changes.onNext(true)
        assertEquals(listOf(1, 2), bundle.state.value!!.let { listOf(it.programIndex, it.channelIndex) })

        bundle.prependPrograms(ProgramItem.fromPrograms(channel(1), listOf(program(0, now - 200000, now - 199000, null))))
        // The prepended programme lies over two days back, so a header and a row come first and
        // both indices move up by two: 1 to 3 and 2 to 4.
        assertEquals(listOf(3, 4), bundle.state.value!!.let { listOf(it.programIndex, it.channelIndex) })
    }
}
