package com.lorranix.ngtv.domain.settings

import com.lorranix.device.DeviceConfigLoader
import com.lorranix.ngtv.StandInSession
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.epg.EpgErrorHandler
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.standin.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.ZoneId

/** The guide: a channel's current programme, and its programmes by day in start-time order. */
@RunWith(RobolectricTestRunner::class)
class SessionGuideTest {

    private val server = ContentServer.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun currentProgrammeAndTheProgrammesOfADayComeInStartTimeOrder() {
        val app = RuntimeEnvironment.getApplication()
        val session = StandInSession(server)
        val epgCache = EpgCache(session.schedulers)
        val guide = SessionGuide(session.guideSource, epgCache, session.schedulers,
            EpgErrorHandler(ActivityNavigator(app, PreferenceStore(app), DeviceConfigLoader(app)), session.sourceManager))
        val channel = Channel("City News 24", null, null, null, null, 101, "1", "hls").apply { number = 1 }
        val now = System.currentTimeMillis() / 1000

        guide.start()
        session.waitUntil { epgCache.hasPrograms() }
        val current = epgCache.getCurrentProgram(channel)!!
        assertTrue(current.startAt <= now && now <= current.stopAt)

        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val day = guide.loadPlaybackPage(0, 0, 101).blockingGet().epg.programs
        assertEquals(today, day.first().startAt)
        assertTrue(day.zipWithNext().all { (a, b) -> a.stopAt == b.startAt })

        var full = emptyList<Any>()
        guide.getFullEpg(channel).subscribe { epg -> full = epg.programs }
        session.waitUntil { full.isNotEmpty() }
        val programs = epgCache.getEpgByItem(channel)!!.programs
        assertTrue(programs.zipWithNext().all { (a, b) -> a.stopAt == b.startAt })
        assertTrue(programs.all { it.index == 0 } && current in programs)
    }
}
