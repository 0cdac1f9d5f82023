package com.lorranix.ngtv.ui.screen

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.data.source.PlaylistSource
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.ui.main.PlaybackActivity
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
import java.util.concurrent.CountDownLatch
import javax.inject.Provider

/**
 * The playback screen, behind the sign-in gate: the session is set as sign-in sets it, at the
 * content stand-in, seen through a relay that records what the app asks for (the playlist, the
 * guide, each channel's stream), can hold the playlist back, and can make a live stream fail.
 * The playlist starts on its first channel, City News 24 (key 1, News).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class)
class PlaybackScreenTest {

    private val server = ContentServer.start()
    private val asked: MutableList<String> = Collections.synchronizedList(ArrayList())
    @Volatile private var playlistHeld = CountDownLatch(0)
    @Volatile private var liveFails = false
    private val relay = relay()
    private lateinit var controller: ActivityController<PlaybackActivity>

    @After
    fun stopServers() {
        relay.stop(0)
        server.stop()
    }

    @Test
    fun thePlaylistLoadsThenItsFirstChannelPlays() {
        playlistHeld = CountDownLatch(1)
        start()
        val state = activity().findViewById<View>(R.id.view_download_playlist_state)
        waitUntil { state.visibility == View.VISIBLE && texts(state).contains(activity().getString(R.string.playlist_loading)) }
        playlistHeld.countDown()
        val presenter = waitForLive(101)
        assertEquals(View.GONE, state.visibility)
        assertTrue(asked.contains("live/101/index.m3u8"))
        assertEquals(relayUrl() + "live/101/index.m3u8", presenter.currentChannel!!.url)
    }

    @Test
    fun theInfoPanelShowsTheChannelItsCategoryAndProgrammeThenHides() {
        start()
        waitForLive(101)
        val info = activity().findViewById<View>(R.id.info_view)
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals("1. City News 24", text(R.id.info_channel_name))
        assertEquals("News", text(R.id.info_category_name))
        waitUntil { text(R.id.info_program_name).isNotEmpty() }
        assertEquals(programmeOnAir(101).displayTitle, text(R.id.info_program_name))
        idle(6_000)
        assertEquals(View.INVISIBLE, info.visibility)
    }

    @Test
    fun downOrChannelDownPlaysTheNextChannelUpOrChannelUpThePrevious() {
        start()
        waitForLive(101)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        waitForLive(105)
        press(KeyEvent.KEYCODE_CHANNEL_DOWN)
        waitForLive(110)
        press(KeyEvent.KEYCODE_DPAD_UP)
        waitForLive(105)
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        waitForLive(101)
    }

    @Test
    fun theAspectRatioControlCyclesTheModesAndShowsEach() {
        start()
        val presenter = waitForLive(101)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        val control = activity().findViewById<View>(R.id.playback_btn_aspect_ratio)
        assertTrue(control.isShown)
        control.performClick()
        idle(100)
        assertEquals(activity().getString(R.string.surface_4x3), toast())
        control.performClick()
        idle(100)
        assertEquals(activity().getString(R.string.surface_fit_horizontal), toast())
        assertEquals(2, presenter.currentChannel!!.aspectRatio)
    }

    @Test
    fun aFailingStreamShowsTheErrorAndIsTriedAgain() {
        liveFails = true
        start()
        val message = activity().findViewById<TextView>(R.id.error_view_tv_error_msg)
        waitUntil { message.visibility == View.VISIBLE }
        assertEquals(activity().getString(R.string.playback_error), message.text.toString())
        assertEquals(1, asked.count { it == "live/101/index.m3u8" })
        liveFails = false
        idle(3_000)
        waitForLive(101)
        assertEquals(2, asked.count { it == "live/101/index.m3u8" })
        assertEquals(View.GONE, message.visibility)
    }

    @Test
    fun backAsksToExitOkFinishesAndCancelStays() {
        start()
        waitForLive(101)
        back()
        button(R.string.cancel).performClick()
        idle(100)
        assertFalse(activity().isFinishing)
        back()
        button(R.string.ok).performClick()
        idle(100)
        assertTrue(activity().isFinishing)
    }

    @Test
    fun unpluggingHdmiStopsPlayback() {
        start()
        val presenter = waitForLive(101)
        activity().sendBroadcast(Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false))
        idle(100)
        assertFalse(presenter.videoView!!.isPlaying)
    }

    @Test
    fun theClockShowsWhileAMenuIsOpenAndHidesWithIt() {
        start()
        waitForLive(101)
        val clock = activity().findViewById<View>(R.id.clock_view)
        assertEquals(View.GONE, clock.visibility)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil { clock.visibility == View.VISIBLE }
        back()
        waitUntil { clock.visibility != View.VISIBLE }
    }

    // ---- the program, as a user starts it behind the gate

    /** Signs in at the stand-in (through the relay) and starts the playback screen. */
    private fun start() {
        appSessionManager(NGTVApplication.getInstance()).setSession(
            CacheEntry.CacheEntryBuilder()
                .setSource(PlaylistSource(SourceType.DEFAULT, relayUrl() + "playlist/${server.token()}.json",
                    relayUrl() + "epg/", server.token(), relayUrl()))
                .setKey("stand-in")
                .build()
        )
        controller = Robolectric.buildActivity(PlaybackActivity::class.java).setup()
    }

    private fun activity() = controller.get()

    /** Waits until the channel's live stream is loaded and plays. */
    private fun waitForLive(channelId: Int): PlaybackPresenter {
        val presenter = activity().findViewById<ScreenView>(R.id.screen_view).playerManager
        waitUntil {
            presenter.currentChannel?.id == channelId && presenter.videoView?.isPlaying == true &&
                presenter.videoView!!.duration > 0
        }
        return presenter
    }

    private fun press(keyCode: Int) {
        activity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        idle(100)
    }

    private fun back() = press(KeyEvent.KEYCODE_BACK)

    /** The app's SessionManager (sign-in sets the session on it). */
    private fun appSessionManager(app: NGTVApplication): SessionManager {
        val component = app.appComponent
        val field = component.javaClass.declaredFields.first {
            it.genericType.typeName.let { name -> name.contains("SessionManager") || name.contains("SessionRepository") }
        }
        field.isAccessible = true
        return (field.get(component) as Provider<*>).get() as SessionManager
    }

    // ---- the stand-in, through the relay

    private fun relayUrl() = "http://127.0.0.1:${relay.address.port}/"

    /**
     * Records each path asked and passes it on to the stand-in, with the stand-in's address in the
     * answer made the relay's (so the channels' streams come through it too).
     */
    private fun relay(): HttpServer {
        val http = OkHttpClient()
        val relay = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        relay.executor = java.util.concurrent.Executors.newCachedThreadPool()
        relay.createContext("/") { exchange ->
            val path = exchange.requestURI.rawPath.removePrefix("/")
            val query = exchange.requestURI.rawQuery?.let { "?$it" } ?: ""
            asked.add(path)
            if (path.startsWith("playlist/")) playlistHeld.await()
            if (liveFails && path.startsWith("live/")) {
                exchange.sendResponseHeaders(503, -1)
                exchange.close()
                return@createContext
            }
            val request = Request.Builder().url(server.baseUrl() + path + query)
            exchange.requestHeaders.getFirst("User-Agent")?.let { request.header("User-Agent", it) }
            http.newCall(request.build()).execute().use { answer ->
                val body = answer.body()!!.string().replace(server.baseUrl(), relayUrl()).toByteArray()
                exchange.responseHeaders.set("Content-Type", answer.header("Content-Type") ?: "application/json")
                exchange.sendResponseHeaders(answer.code(), body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        relay.start()
        return relay
    }

    private fun programmeOnAir(channelId: Int): Program {
        val now = System.currentTimeMillis()
        return OkHttpClient().newCall(
            Request.Builder().url("${server.epgUrl()}${server.token()}/$channelId/channel.json?lang=en&from=0&to=0").build()
        ).execute().use { Gson().fromJson<List<Program>>(it.body()!!.string(), object : TypeToken<List<Program>>() {}.type) }
            .single { it.startMillis <= now && now < it.stopMillis }
    }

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

    private fun text(id: Int) = activity().findViewById<TextView>(id).text.toString()

    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()

    /** The exit dialog's button with this text. */
    private fun button(textId: Int): View {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return views(dialog.window!!.decorView).single { it.text.toString() == activity().getString(textId) }
    }

    private fun views(root: View): List<TextView> = when (root) {
        is TextView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(root: View) = views(root).map { it.text.toString() }
}
