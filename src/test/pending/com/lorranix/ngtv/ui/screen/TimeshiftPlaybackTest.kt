package com.lorranix.ngtv.ui.screen

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.devbrackets.android.exomedia.util.TimeFormatUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.ui.dialog.ContinueWatchingView
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.ngtv.ui.screen.playback.PlaybackMode
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter
import com.lorranix.standin.ContentServer
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.hls.omegatv.boy.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import javax.inject.Provider

/**
 * Timeshift and catch-up on the playback screen, behind the sign-in gate: the session is set as
 * sign-in sets it, at the content stand-in, and the playback screen starts on the playlist's first
 * channel (City News 24, with catch-up). The session's CDN is a recorder in front of the stand-in,
 * so a test sees which timeshift links the app asks for (`timeshift/get/{token}/{channel}/{sec}`).
 * The user's presses on the playback panel are the presenter's control-listener calls that the
 * panel's buttons make. Time on the device runs with Robolectric's clock; the servers' time is the
 * wall clock. The stand-in's streams tell themselves apart by length: a live playlist holds 60 s,
 * a timeshift link runs from its time to now, a past programme's link to the programme's end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class)
class TimeshiftPlaybackTest {

    private val server = ContentServer.start()
    private val asked: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val recorder = recorder()
    private lateinit var controller: ActivityController<PlaybackActivity>

    @After
    fun stopServers() {
        recorder.stop(0)
        server.stop()
    }

    @Test
    fun pauseOnALiveChannelWithTimeshiftEntersTimeshift() {
        val presenter = startOnAir()
        val now = System.currentTimeMillis()
        presenter.togglePlayPause()
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        assertFalse(presenter.videoView!!.isPlaying)
        // The paused moment is held while the time runs on.
        idle(30_000)
        assertTrue(Math.abs(presenter.stopWatchTime - now) < 2_000)
    }

    @Test
    fun playAfterAWhileAsksForTheLinkAtThePausedTimeAndPlaysIt() {
        val presenter = startOnAir()
        // A minute on air plays what the loaded live stream holds, so play can't resume in it.
        idle(61_000)
        val before = System.currentTimeMillis()
        presenter.togglePlayPause()
        val after = System.currentTimeMillis()
        idle(120_000)
        presenter.togglePlayPause()
        waitUntil { asked.isNotEmpty() && presenter.videoView!!.duration in 1 until 60_000 }
        assertTrue(asked.single().let { linkTime(it, 101) in before / 1000..after / 1000 })
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        assertTrue(presenter.videoView!!.isPlaying)
    }

    @Test
    fun threeSeekBackPressesLoadTheStreamThirtySecondsBack() {
        val presenter = startOnAir()
        val now = System.currentTimeMillis()
        repeat(3) {
            presenter.onSeekBackward(10)
            idle(100)
        }
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        assertTrue(asked.isEmpty())
        // Each press steps 10 s back; the stream is asked for once the presses stop for 1 s.
        idle(1_000)
        waitUntil { asked.isNotEmpty() && presenter.videoView!!.duration in 1 until 60_000 }
        val expected = maxOf(now - 30_000, programmeAt(101, now).startMillis) / 1000
        assertTrue(linkTime(asked.single(), 101) in expected - 1..expected + 1)
        assertTrue(Math.abs(presenter.stopWatchTime - expected * 1000) < 3_000)
        assertEquals(0L, presenter.videoView!!.currentPosition)
    }

    @Test
    fun returningToLivePlaysTheChannelsLiveStreamAgain() {
        val presenter = startOnAir()
        repeat(3) { presenter.onSeekBackward(10) }
        idle(1_000)
        waitUntil { asked.isNotEmpty() && presenter.videoView!!.duration in 1 until 60_000 }
        presenter.returnToLive()
        // The stand-in's live playlist is six 10 s segments; a timeshift one runs up to now.
        waitUntil { presenter.videoView!!.duration == 60_000L }
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
        assertEquals(server.baseUrl() + "live/101/index.m3u8", presenter.currentChannel!!.url)
        assertTrue(presenter.videoView!!.isPlaying)
    }

    @Test
    fun aPastProgrammeChosenInTheGuidePlaysFromItsStartWithProgressAndTimes() {
        val presenter = startOnAir()
        val programme = playPastProgramme(presenter)
        assertEquals(PlaybackMode.CATCH_UP, presenter.playbackMode)
        assertEquals(programme.startAt, linkTime(asked.single(), 101))
        assertEquals(0L, presenter.videoView!!.currentPosition)
        // A tenth of the programme later: 100 per mille, its elapsed time and its length.
        val tenth = programme.durationMillis / 10
        idle(tenth)
        val panel = controller.get().findViewById<View>(R.id.playback_view)!!
        assertTrue(texts(panel).any { it == TimeFormatUtil.formatMs(tenth) || it == TimeFormatUtil.formatMs(tenth - 1_000) })
        assertTrue(texts(panel).contains(TimeFormatUtil.formatMs(programme.durationMillis)))
        assertTrue(views<ProgressBar>(panel).any { Math.abs(it.progress * 1000L / it.max - 100) <= 1 })
    }

    @Test
    fun aFailingTimeshiftLinkShowsTimeshiftUnavailableAndGoesBackToLive() {
        val presenter = startOnAir()
        // Business Today (the third channel) has no catch-up: the stand-in answers 404.
        idle(7_000)
        repeat(2) {
            controller.get().onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
            idle(100)
        }
        waitUntil { presenter.currentChannel?.id == 110 && presenter.videoView!!.duration > 0 }
        repeat(3) { presenter.onSeekBackward(10) }
        idle(1_000)
        waitUntil { asked.isNotEmpty() && presenter.playbackMode == PlaybackMode.ON_AIR }
        waitUntil { presenter.videoView!!.duration == 60_000L }
        assertTrue(presenter.videoView!!.isPlaying)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text)
        assertEquals(controller.get().getString(R.string.timeshift_error), toast!!.text.toString())
    }

    @Test
    fun leavingDuringCatchUpAndComingBackOffersToContinueWatching() {
        val programme = playPastProgramme(startOnAir())
        idle(programme.durationMillis / 3)
        controller.pause().stop()
        controller.restart().start().resume()
        waitUntil { continueWatchingDialog() != null }
        val offer = views<ContinueWatchingView>(continueWatchingDialog()!!.window!!.decorView).single()
        assertEquals(programme.title, offer.findViewById<TextView>(R.id.continue_watching_program)!!.text.toString())
    }

    @Test
    fun yesResumesAtTheSavedPoint() {
        val presenter = startOnAir()
        val programme = playPastProgramme(presenter)
        idle(programme.durationMillis / 3)
        val saved = presenter.stopWatchTime
        controller.pause().stop()
        controller.restart().start().resume()
        waitUntil { continueWatchingDialog() != null }
        asked.clear()
        views<TextView>(continueWatchingDialog()!!.window!!.decorView)
            .single { it.text.toString() == controller.get().getString(R.string.yes) }.performClick()
        waitUntil { asked.isNotEmpty() && presenter.videoView!!.duration == (programme.stopAt - linkTime(asked.single(), 101)) * 1000 }
        assertEquals(PlaybackMode.CATCH_UP, presenter.playbackMode)
        assertTrue(linkTime(asked.single(), 101) in saved / 1000 - 1..saved / 1000)
        assertTrue(Math.abs(presenter.stopWatchTime - saved) < 2_000)
        assertEquals(programme.id, presenter.getNowPlaying()!!.programInfo!!.programId)
    }

    // ---- the program, as a user starts it behind the gate

    /** Signs in at the stand-in, starts the playback screen and waits for the live channel. */
    private fun startOnAir(): PlaybackPresenter {
        val app = NGTVApplication.getInstance()
        appSessionManager(app).setSession(
            CacheEntry.CacheEntryBuilder()
                .setSource(PlaylistSource(SourceType.DEFAULT, server.playlistUrl(), server.epgUrl(), server.token(),
                    "http://127.0.0.1:${recorder.address.port}/"))
                .setKey("stand-in")
                .build()
        )
        controller = Robolectric.buildActivity(PlaybackActivity::class.java).setup()
        val screen = controller.get().findViewById<ScreenView>(R.id.screen_view)!!
        val presenter = screen.playerManager as PlaybackPresenter
        waitUntil { presenter.currentChannel != null && presenter.videoView?.isPlaying == true && presenter.videoView!!.duration > 0 }
        assertEquals(101, presenter.currentChannel!!.id)
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
        // The guide is in: the screen shows the programme on air.
        waitUntil { controller.get().findViewById<TextView>(R.id.program_info_title)!!.text.isNotEmpty() }
        return presenter
    }

    /** The user picks a programme that ended an hour ago in the guide (as CatchUpPresenter does). */
    private fun playPastProgramme(presenter: PlaybackPresenter): Program {
        val programme = programmesOf(101)
            .last { it.stopMillis < System.currentTimeMillis() - 3_600_000 && it.durationMillis >= 1_200_000 }
        val interactor = PlaybackPresenter::class.java.getDeclaredField("timeshiftInteractor")
            .apply { isAccessible = true }.get(presenter) as TimeshiftContracts.TimeshiftInteractor
        interactor.saveProgramEntry(programme)
        waitUntil { asked.isNotEmpty() && presenter.videoView!!.duration == programme.durationMillis }
        return programme
    }

    private fun continueWatchingDialog() = ShadowDialog.getLatestDialog()
        ?.takeIf { it.isShowing && views<ContinueWatchingView>(it.window!!.decorView).isNotEmpty() }

    /** The app's SessionManager (sign-in sets the session on it). */
    private fun appSessionManager(app: NGTVApplication): SessionManager {
        val component = app.appComponent
        val field = component.javaClass.declaredFields.first {
            it.genericType.typeName.let { name -> name.contains("SessionManager") || name.contains("SessionRepository") }
        }
        field.isAccessible = true
        return (field.get(component) as Provider<*>).get() as SessionManager
    }

    // ---- the stand-in

    /** The CDN the session names: records each path asked and passes it on to the stand-in. */
    private fun recorder(): HttpServer {
        val http = OkHttpClient()
        val recorder = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        recorder.createContext("/") { exchange ->
            val path = exchange.requestURI.rawPath.removePrefix("/")
            asked.add(path)
            http.newCall(Request.Builder().url(server.baseUrl() + path).build()).execute().use { answer ->
                val body = answer.body()!!.bytes()
                exchange.responseHeaders.set("Content-Type", answer.header("Content-Type") ?: "application/json")
                exchange.sendResponseHeaders(answer.code(), body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        recorder.start()
        return recorder
    }

    /** The time (epoch seconds) of a timeshift link asked for the channel. */
    private fun linkTime(path: String, channelId: Int): Long {
        val parts = path.split("/")
        assertEquals(listOf("timeshift", "get", server.token(), channelId.toString()), parts.take(4))
        assertEquals("index.json", parts[5])
        return parts[4].toLong()
    }

    private fun programmesOf(channelId: Int): List<Program> = OkHttpClient().newCall(
        Request.Builder().url("${server.epgUrl()}${server.token()}/$channelId/channel.json?lang=en&from=-1&to=0").build()
    ).execute().use { Gson().fromJson(it.body()!!.string(), object : TypeToken<List<Program>>() {}.type) }

    private fun programmeAt(channelId: Int, time: Long) =
        programmesOf(channelId).single { it.startMillis <= time && time < it.stopMillis }

    // ---- the looper and the views

    /** Runs the device's clock on by ms (the main looper's tasks due meanwhile run). */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until the condition holds (answers come from the servers' threads). */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private inline fun <reified T : View> views(root: View): List<T> = views(root, T::class.java)

    private fun <T : View> views(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun texts(root: View) = views<TextView>(root).map { it.text.toString() }
}
