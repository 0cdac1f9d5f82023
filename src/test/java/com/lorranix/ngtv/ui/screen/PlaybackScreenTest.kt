/*
 * Drives the playback activity under Robolectric with remote-control keys and checks what the
 * screen shows and plays. Each test starts the activity from an AppHarness. Most call start(),
 * which waits for channel 101 to play. Tests that must watch or disturb requests first call
 * relay(), always before startPlayback, so the session's content base points at the relay.
 * waitForLive is the shared sync point: it polls until the player's current channel matches and
 * the VideoView plays a prepared stream. Teardown stops the relay, when one was made, and then the
 * harness.
 */
package com.lorranix.ngtv.ui.screen

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.gson.Gson
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.Relay
import com.lorranix.ngtv.button
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PermissionContract
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.ui.main.PlaybackActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.hls.omegatv.boy.R
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * The playback screen, behind the sign-in gate, at the content stand-in (its playlist starts with
 * City News 24, key 1, News; then World Report and Business Today). Where a test must see the
 * requests, hold the playlist back or make a stream fail, the session goes through a relay in
 * front of the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackScreenTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own harness and nothing
     * carries over.
     */
    private val app = AppHarness()
    /**
     * Assigned by every test, directly or through start(). text(), bounds() and waitForLive read
     * it, so they fail if called earlier.
     */
    private lateinit var activity: PlaybackActivity
    /**
     * Stays null unless a test calls relay().
     */
    private var relay: Relay? = null

    @After
    fun stop() {
        // Skipped when the test never built a relay.
        relay?.stop()
        app.stop()
    }

    @Test
    fun theScreenLoadsThePlaylistThenPlaysTheFirstChannelAndShowsItsInfo() {
        // The latch holds the playlist back until the countDown below, so the loading text can be
        // seen first.
        val relay = relay().apply { playlistHeld = CountDownLatch(1) }
        activity = app.startPlayback()
        val state = activity.findViewById<View>(R.id.view_download_playlist_state)
        // Passes only when the state view's texts are exactly the loading message, with nothing
        // else.
        app.waitUntil { app.texts(state) == listOf(activity.getString(R.string.playlist_loading)) }

        // Releasing the playlist lets loading go on to its first channel, 101.
        relay.playlistHeld.countDown()
        waitForLive(101)
        assertFalse(state.isShown)
        // The relay's path log proves the stream was fetched through it.
        assertTrue(relay.asked.contains("live/101/index.m3u8"))
        val info = activity.findViewById<View>(R.id.info_view)
        // The programme name is waited for separately because it can fill in after the rest. The
        // expected title comes from the server's guide through programmeOnAir.
        app.waitUntil { text(R.id.info_program_name).isNotEmpty() }
        // The channel line is the channel's number, a dot and its name, so key 1 gives "1. City
        // News 24".
        assertEquals(listOf("1. City News 24", "News", programmeOnAir(101).displayTitle),
            listOf(R.id.info_channel_name, R.id.info_category_name, R.id.info_program_name).map { text(it) })
        // Advancing the main looper six seconds runs any hide timer due in that time, and the info
        // panel must be gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(info.isShown)
    }

    @Test
    fun aPlaylistThatFailsShowsTheSourceErrorAndIsLoadedAgain() {
        // Playlist requests fail while failing holds this path.
        val relay = relay().apply { failing = "playlist/" }
        activity = app.startPlayback()
        val state = activity.findViewById<View>(R.id.view_download_playlist_state)
        app.waitUntil { app.texts(state) == listOf(activity.getString(R.string.playlist_source_error)) }

        // No step here asks for the playlist again, so reaching channel 101 shows the screen
        // retries on its own once the failure is cleared.
        relay.failing = null
        waitForLive(101)
        assertFalse(state.isShown)
    }

    @Test
    fun downOrChannelDownPlaysTheNextChannelUpOrChannelUpThePrevious() {
        start()
        // The ids follow the playlist order 101, 105, 110. Down and Channel Down each move one
        // channel forward, and Up and Channel Up one back.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN)
        waitForLive(105)
        app.press(KeyEvent.KEYCODE_CHANNEL_DOWN)
        waitForLive(110)
        app.press(KeyEvent.KEYCODE_DPAD_UP)
        waitForLive(105)
        app.press(KeyEvent.KEYCODE_CHANNEL_UP)
        waitForLive(101)
    }

    @Test
    fun theChannelKeysKeepToTheSelectedCategoryAndGoRound() {
        start()
        // The channel model is taken from the app's graph under this name.
        // categories.blockingFirst() reads its current category list.
        val channels = app.graph<MainScreenContract.ChannelListModel>("channelManagerProvider")
        channels.selectCategory(channels.categories.blockingFirst().first { it.name == "News" })
        // Runs the pending main-looper work so the category change lands before the key is
        // pressed.
        app.idle()
        // Up from 101, first in News, wraps round to 110, and Down from 110 wraps back to 101. So
        // these two channels are the ends of that category's list.
        app.press(KeyEvent.KEYCODE_DPAD_UP)
        waitForLive(110)
        app.press(KeyEvent.KEYCODE_DPAD_DOWN)
        waitForLive(101)
    }

    @Test
    fun theAspectRatioControlCyclesTheModesAndShowsEach() {
        start()
        // Left opens the playback panel, which holds the aspect-ratio button.
        app.press(KeyEvent.KEYCODE_DPAD_LEFT)
        val control = activity.findViewById<View>(R.id.playback_btn_aspect_ratio)
        assertTrue(control.isShown)
        // Six clicks, one per mode, with the toast read after each idle. The list starts at 4x3,
        // so the channel began on 16:9, and the sixth click brings it back there.
        val shown = (1..6).map { control.performClick(); app.idle(); app.toast() }
        val modes = listOf(R.string.surface_4x3, R.string.surface_fit_horizontal, R.string.surface_fit_vertical,
            R.string.surface_fill, R.string.surface_original, R.string.surface_16x9)
        assertEquals(modes.map { activity.getString(it) }, shown)
    }

    @Test
    fun aFailingStreamShowsTheErrorAndIsTriedAgain() {
        // Live-stream requests fail, so the first attempt for 101 shows the error.
        val relay = relay().apply { failing = "live/" }
        activity = app.startPlayback()
        val message = activity.findViewById<TextView>(R.id.error_view_tv_error_msg)
        app.waitUntil { message.isShown }
        assertEquals(activity.getString(R.string.playback_error), message.text.toString())
        // Exactly one request has been made while the failure holds.
        assertEquals(1, relay.asked.count { it == "live/101/index.m3u8" })

        relay.failing = null
        waitForLive(101)
        assertFalse(message.isShown)
        // The second request is the retry, made without any user step after the failure was
        // cleared.
        assertEquals(2, relay.asked.count { it == "live/101/index.m3u8" })
    }

    @Test
    fun aLockedChannelShowsHowFarItsProgrammeHasRun() {
        start()
        // Typing 1, 2 and OK picks channel number 12, whose id is 199.
        app.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DPAD_CENTER) // Midnight Club, adult-only: the PIN prompt
        val programme = programmeOnAir(199)
        app.waitUntil { text(R.id.info_program_name) == programme.displayTitle }
        // One looper second lets the seek bar update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Progress is counted in thousandths of the programme's run. For example, 15 minutes into
        // a 60-minute programme gives 1000 * 900000 / 3600000 = 250.
        val elapsed = 1000 * (System.currentTimeMillis() - programme.startMillis) / programme.durationMillis
        // The delta of 1 absorbs the wall time between the bar's update and this computation.
        assertEquals(elapsed.toFloat(), activity.findViewById<SeekBar>(R.id.playback_seek_bar).progress.toFloat(), 1f)
    }

    @Test
    fun anInterruptedStoragePermissionRequestIsRefused() {
        start()
        val granted = mutableListOf<Boolean>()
        // The callback records each grant result, so granted must end with exactly one false.
        app.graph<PermissionContract.PermissionHost>("permissionManagerProvider").requestAccess { _, ok -> granted += ok }
        // OK on the explanation dialog goes on to the system permission request.
        shownDialog().button(activity.getString(R.string.ok)).performClick()
        app.idle()
        // Answers the last system request with empty permission and result arrays. Android sends
        // these when the request is interrupted, and the host must treat them as a refusal.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(), IntArray(0))
        assertEquals(listOf(false), granted)
    }

    @Test
    fun backAsksToExitOkFinishesAndCancelStays() {
        start()
        app.press(KeyEvent.KEYCODE_BACK)
        // Cancel on the exit dialog leaves the activity running, and a second Back opens the
        // dialog again.
        shownDialog().button(activity.getString(R.string.cancel)).performClick()
        app.idle()
        assertFalse(activity.isFinishing)

        app.press(KeyEvent.KEYCODE_BACK)
        shownDialog().button(activity.getString(R.string.ok)).performClick()
        app.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hdmiUnpluggedStopsPlaybackPluggedKeepsIt() {
        start()
        val video = activity.findViewById<VideoView>(R.id.videoView)
        activity.sendBroadcast(Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true))
        app.idle()
        assertTrue(video.isPlaying)
        // The HDMI_PLUGGED broadcast's boolean "state" extra: true left playback running, and
        // false must stop it.
        activity.sendBroadcast(Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false))
        app.idle()
        assertFalse(video.isPlaying)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theClockShowsWhileAMenuOrThePanelIsOpenClearOfTheInfoButtons() {
        // Center opens the channel menu. Right and Left then open other overlays, and each one
        // shows the clock while it is open.
        start()
        val clock = activity.findViewById<View>(R.id.clock_view)
        assertFalse(clock.isShown)
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(clock.isShown)
        app.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK) // the channels, then the categories
        assertFalse(clock.isShown)
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(clock.isShown)
        app.press(KeyEvent.KEYCODE_BACK)
        assertFalse(clock.isShown)
        // Left opens the playback panel, which shows the clock and the info buttons whose bounds
        // are compared below.
        app.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(clock.isShown)
        // Rect.intersects is false for rectangles that only share an edge, so the clock may touch
        // a button but not overlap it.
        for (button in listOf(R.id.info_btn_primary, R.id.info_btn_secondary))
            assertFalse(Rect.intersects(bounds(clock), bounds(activity.findViewById(button))))
    }

    // ---- the program

    private fun start() {
        // Every test that uses this plays channel 101, the playlist's first, before its own steps.
        activity = app.startPlayback()
        waitForLive(101)
    }

    /** Waits until the renderer plays the channel's live stream (prepared, with its length). */
    private fun waitForLive(channelId: Int) {
        // The player manager tells which channel was chosen, and the VideoView's own state shows
        // the stream really runs.
        val player = activity.findViewById<ScreenView>(R.id.screen_view).playerManager
        val video = activity.findViewById<VideoView>(R.id.videoView)
        // Polls for up to twenty seconds. A duration above zero means the stream has been
        // prepared, not merely requested.
        app.waitUntil(20_000) { player.currentChannel?.id == channelId && video.isPlaying && video.duration > 0 }
    }

    /** The channel's programme on air, as the stand-in's guide tells it. */
    private fun programmeOnAir(channelId: Int): Program {
        // Epoch seconds, the unit of the guide's startAt and stopAt.
        val now = System.currentTimeMillis() / 1000
        val url = "${app.server.epgUrl()}${app.server.token()}/$channelId/channel.json?lang=en&from=0&to=0"
        // A fresh OkHttp client runs the request synchronously on the test thread, apart from the
        // app's own network stack. use closes the response, and the body is assumed present.
        val guide = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }
        // single throws unless exactly one programme spans now, start inclusive and stop
        // exclusive. So a programme boundary crossed during the test fails here.
        return Gson().fromJson(guide, Array<Program>::class.java).single { it.startAt <= now && now < it.stopAt }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * getGlobalVisibleRect returns false when no part of the view is visible, so this also
     * requires both views to be on screen.
     */
    private fun bounds(view: View) = Rect().also { assertTrue(view.getGlobalVisibleRect(it)) }

    /**
     * Setting the content base before startPlayback sends the session's playlist and stream
     * requests through the relay. Keeping the relay in the field lets teardown stop it.
     */
    private fun relay() = Relay(app.server).also { relay = it; app.contentBase = it.baseUrl }
}
