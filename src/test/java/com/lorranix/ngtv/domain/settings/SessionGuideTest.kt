/*
 * Checks the guide for one channel. After the guide interactor starts, EpgCache reports the
 * programme airing now, and the full guide contains that programme in order. loadDays(0, 0, id)
 * returns today's programmes starting at local midnight. The interactor and the cache come from
 * the harness graph and are polled with waitUntil because loading is asynchronous.
 */
package com.lorranix.ngtv.domain.settings

import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.domain.epg.EpgCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId

/** The guide: a channel's current programme, and its programmes by day in start-time order. */
@RunWith(RobolectricTestRunner::class)
class SessionGuideTest {

    private val harness = AppHarness()

    @After
    fun stop() = harness.stop()

    /**
     * Order here means each programme stops exactly where the next starts, so gaps and overlaps
     * both fail; an empty or one-item list passes.
     */
    private fun List<Program>.inStartTimeOrder() = zipWithNext().all { (a, b) -> a.stopAt == b.startAt }

    @Test
    fun currentProgrammeAndTheProgrammesOfADayComeInStartTimeOrder() {
        val channel = harness.loadPlaylist().getChannelAt(1)!!
        val guide = harness.graph<DataContract.PlaybackSource>("epgInteractorProvider")
        val epgCache = harness.graph<EpgCache>("epgClockProvider")
        // Epoch seconds, the unit of startAt and stopAt.
        val now = System.currentTimeMillis() / 1000

        guide.start()
        harness.waitUntil { epgCache.hasPrograms() }
        val current = epgCache.getCurrentProgram(channel)!!
        assertTrue(current.startAt <= now && now <= current.stopAt)

        val full = guide.getFullEpg(channel).test()
        harness.waitUntil { full.valueCount() == 1 }
        val programs = full.values().single().programs
        assertTrue(programs.inStartTimeOrder() && current in programs)
        assertTrue(programs.all { it.index == 1 })

        // Start of today in the device's time zone, in epoch seconds; the first programme for day
        // offset 0 must start exactly there.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val day = guide.loadDays(0, 0, channel.id).blockingGet().epg.programs
        assertEquals(today, day.first().startAt)
        assertTrue(day.inStartTimeOrder() && day.all { it.index == 1 })
    }
}
