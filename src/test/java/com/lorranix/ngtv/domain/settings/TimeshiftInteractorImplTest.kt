package com.lorranix.ngtv.domain.settings

import com.lorranix.device.DeviceConfigLoader
import com.lorranix.ngtv.StandInSession
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.timeshift.TimeshiftRepository
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.epg.EpgErrorHandler
import com.lorranix.ngtv.domain.fault.DomainException
import com.lorranix.ngtv.domain.playback.AppContextHolder
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.timeshift.api.TimeshiftClient
import com.lorranix.standin.ContentServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * Catch-up: a past programme of a channel with catch-up can be played and gets a stream link for
 * its start; one of a channel without catch-up cannot (the server answers 404).
 */
@RunWith(RobolectricTestRunner::class)
class TimeshiftInteractorImplTest {

    private val server = ContentServer.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun pastProgrammeOfACatchUpChannelHasALinkAndOneOfAnotherChannelHasNone() {
        val app = RuntimeEnvironment.getApplication()
        val session = StandInSession(server)
        val guide = SessionGuide(session.guideSource, EpgCache(session.schedulers), session.schedulers,
            EpgErrorHandler(ActivityNavigator(app, PreferenceStore(app), DeviceConfigLoader(app)), session.sourceManager))
        // The stand-in's playlist starts 101 (catch-up), 105, 110 (no catch-up).
        val withCatchUp = Channel("City News 24", null, null, null, null, 101, "1", "hls").apply { number = 1 }
        val without = Channel("Business Today", null, null, null, null, 110, "3", "hls").apply { number = 3 }
        val channels = MainScreenContract.ChannelListModel::class.java.let {
            Proxy.newProxyInstance(it.classLoader, arrayOf(it)) { _, method, args ->
                if (method.name == "getChannelAt") listOf(withCatchUp, null, without)[args!![0] as Int] else null
            } as MainScreenContract.ChannelListModel
        }
        val interactor = TimeshiftInteractorImpl(
            TimeshiftRepository(TimeshiftClient(OkHttpClient(), session.sessionManager), session.sourceManager,
                AppContextHolder(app), session.sourcesConfig, session.sessionManager),
            channels, guide, session.schedulers)
        fun pastProgramme(channel: Channel): Program = guide.loadForChannel(channel).blockingGet().epg.programs
            .last { it.stopAt < System.currentTimeMillis() / 1000 - 3600 }

        val past = pastProgramme(withCatchUp)
        interactor.isPlayable(past).test().await().assertValue(true)
        assertEquals(server.baseUrl() + "ts/101/${past.startAt}/index.m3u8",
            interactor.getTimeshiftUrl(withCatchUp, past.startAt).blockingGet())

        interactor.isPlayable(pastProgramme(without)).test().await().assertError(DomainException::class.java)
    }
}
