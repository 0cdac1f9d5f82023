/*
 * Checks how the playback presenter moves between ON_AIR, TIMESHIFT and CATCH_UP as the user
 * presses the panel's buttons, and which timeshift links it asks the relay for. Each test begins
 * with startOnAir and presses buttons through tap, which opens the panel first. later moves the
 * device clock and runs the main looper's due tasks, while Thread.sleep is used only where wall
 * time must pass. Assertions read the presenter, taken lazily from the app's graph, and the
 * relay's log filtered to timeshift links. linkTime parses each link's fifth segment as the
 * requested epoch second.
 */
package com.lorranix.ngtv.ui.screen.playback

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.devbrackets.android.exomedia.util.TimeFormatUtil
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.Relay
import com.lorranix.ngtv.button
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.texts
import com.lorranix.ngtv.ui.screen.ScreenView
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.hls.omegatv.boy.R
import java.text.SimpleDateFormat
import java.time.Duration

/**
 * Timeshift and catch-up on the playback screen, behind the sign-in gate, at the content stand-in:
 * the screen starts on the playlist's first channel (City News 24, with catch-up). The session's
 * content host, where the app also asks for timeshift links, is a relay in front of the stand-in,
 * so a test sees the links asked.
 * The device's clock (the player's positions) runs with Robolectric's looper; wall time (what is on
 * air, the stand-in's now) runs on its own. The stand-in's live stream holds 60 s; a timeshift link
 * runs from its time to now, a past programme's to the programme's end.
 */
@RunWith(RobolectricTestRunner::class)
class TimeshiftPlaybackTest {

    /**
     * Each test instance gets its own harness, and the relay is made its content base before any
     * test starts playback.
     */
    private val harness = AppHarness()
    private val relay = Relay(harness.server).also { harness.contentBase = it.baseUrl }
    /** The timeshift links asked (`timeshift/get/{token}/{channel}/{sec}/index.json`). */
    private val asked get() = relay.asked.filter { it.startsWith("timeshift/get/") }
    /**
     * Taken from the graph on first use, which in every test comes after startPlayback.
     */
    private val presenter by lazy { harness.graph<PlaybackPresenter>("playbackControllerProvider") }

    @After
    fun stopServers() {
        relay.stop()
        harness.stop()
    }

    @Test
    fun pauseOnAirEntersTimeshiftAndPlayAfterAWhileAsksForTheLinkAtThePausedTime() {
        startOnAir()
        later(61_000) // the loaded live stream has played out
        // pausedFrom and pausedTo bracket the tap in wall seconds, and the link asked later must
        // lie in that span.
        val pausedFrom = System.currentTimeMillis() / 1000
        tap(R.id.playback_btn_play_pause)
        val pausedTo = System.currentTimeMillis() / 1000
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        assertFalse(presenter.videoView!!.isPlaying)

        // Real sleep, because later moves only the looper clock, and wall time must run on past
        // the pause by more than two seconds.
        Thread.sleep(2_100)
        later(120_000)
        tap(R.id.playback_btn_play_pause)
        // A duration below the 60 s live window shows that the loaded stream is a timeshift one,
        // running from the paused time to now.
        harness.waitUntil { presenter.duration in 1 until LIVE_WINDOW }
        // single also checks that exactly one timeshift link was asked.
        assertTrue(linkTime(asked.single()) in pausedFrom..pausedTo)
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        assertTrue(presenter.videoView!!.isPlaying)
    }

    @Test
    fun threeSeekBackPressesStepThirtySecondsBackAndLoadThatTimeAfterTheSeekDelay() {
        startOnAir()
        val now = System.currentTimeMillis()
        // Three back presses, 100 ms of device time apart, each stepping ten seconds.
        repeat(3) {
            tap(R.id.playback_btn_seek_backward)
            later(100)
        }
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        // The target never precedes the programme's start. If the programme began 20 s ago, the
        // target is its start rather than now minus 30 s.
        val target = maxOf(now - 30_000, presenter.getNowPlaying()!!.programInfo!!.startTime) / 1000
        // Accepts the target's clock time or one second either side of it.
        assertTrue(shownTime() in listOf(target - 1, target, target + 1).map { clock(it * 1000) })
        // Nothing is asked while the seek delay is still running.
        assertTrue(asked.isEmpty())

        // One device second passes the seek delay, after which the link is asked.
        later(1_000)
        harness.waitUntil { presenter.duration in 1 until LIVE_WINDOW }
        assertTrue(linkTime(asked.single()) in target - 1..target + 1)
        // stopWatchTime, in ms, must sit within 2 s of the target.
        assertTrue(Math.abs(presenter.stopWatchTime - target * 1000) < 2_000)
        assertTrue(presenter.videoView!!.isPlaying)
    }

    @Test
    fun returningToLivePlaysTheChannelsLiveStreamAgain() {
        startOnAir()
        // Three backs with no gap between them, followed by the seek delay.
        repeat(3) { tap(R.id.playback_btn_seek_backward) }
        later(1_000)
        harness.waitUntil { presenter.duration in 1 until LIVE_WINDOW }

        tap(R.id.playback_btn_live)
        harness.waitUntil { presenter.duration == LIVE_WINDOW }
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
        // The live URL is the channel's own stream path through the relay.
        assertEquals(relay.baseUrl + "live/101/index.m3u8", presenter.currentChannel!!.url)
        assertTrue(presenter.videoView!!.isPlaying)
        // Going back to live asks no timeshift link, so the seek's link stays the only one.
        assertEquals(1, asked.size)
    }

    @Test
    fun aPastProgrammeChosenInTheGuidePlaysFromItsStartWithItsProgressAndTimes() {
        startOnAir()
        val programme = playPastProgramme()
        assertEquals(PlaybackMode.CATCH_UP, presenter.playbackMode)
        // The prompt checks the programme's link, then it plays.
        assertEquals(setOf(programme.startAt), asked.map { linkTime(it) }.toSet())
        // Playback starts at the programme's beginning, under a second in.
        assertTrue(presenter.currentPosition < 1_000)

        // A tenth of the programme. For a 30-minute programme that is 180000 ms, where the bar,
        // counting thousandths, reads 100.
        val tenth = programme.durationMillis / 10
        later(tenth)
        openPanel()
        val bar = harness.activity.findViewById<SeekBar>(R.id.playback_seek_bar)!!
        assertTrue(bar.isShown)
        assertTrue(Math.abs(bar.progress - 100) <= 1)
        // The time shown may lag one second behind.
        assertTrue(shownTime() in listOf(TimeFormatUtil.formatMs(tenth), TimeFormatUtil.formatMs(tenth - 1_000)))
        assertEquals(TimeFormatUtil.formatMs(programme.durationMillis), text(R.id.playback_duration))
    }

    @Test
    fun aFailingTimeshiftLinkShowsTimeshiftUnavailableAndGoesBackToLive() {
        startOnAir()
        // Business Today (the third channel) has no catch-up: the stand-in answers its links 404.
        later(7_000)
        // Two Downs from 101 reach 110, the third channel.
        harness.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        harness.waitUntil { presenter.currentChannel?.id == 110 && presenter.duration > 0 }
        // As in the first test, the loaded live stream plays out before the pause.
        later(61_000)
        // The user taps the picture to pause, and again to play.
        screen().performClick()
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        screen().performClick()

        // Waits for the failed link and the return to ON_AIR together.
        harness.waitUntil { asked.isNotEmpty() && presenter.playbackMode == PlaybackMode.ON_AIR }
        // The fourth path segment is the channel id. linkTime is not used because it requires
        // channel 101.
        assertEquals(110, asked.single().split("/")[3].toInt())
        assertEquals(harness.activity.getString(R.string.timeshift_error), harness.toast())
        harness.waitUntil { presenter.duration == LIVE_WINDOW }
        assertTrue(presenter.videoView!!.isPlaying)
    }

    @Test
    fun leavingDuringCatchUpAndComingBackOffersToContinueAndYesResumesAtTheSavedPoint() {
        startOnAir()
        val programme = playPastProgramme()
        later(programme.durationMillis / 3)
        // The watched point a third of the way in, in ms, which the resume should return to.
        val saved = presenter.stopWatchTime

        harness.leaveAndComeBack()
        // The offer dialog is found by the programme title among its texts.
        val offer = shownDialog { it.texts().contains(programme.title) }
        assertTrue(offer.texts().containsAll(listOf("City News 24", programme.title)))

        // Clears the log so only the resume's link is counted.
        relay.asked.clear()
        offer.button(harness.activity.getString(R.string.yes)).performClick()
        // A duration below the full programme shows the link starts part of the way into it.
        harness.waitUntil { presenter.duration in 1 until programme.durationMillis }
        assertEquals(PlaybackMode.CATCH_UP, presenter.playbackMode)
        // The link's second lies in the second up to the saved point. For example, a saved point
        // of 90500 ms accepts 89 or 90.
        assertTrue(linkTime(asked.single()) in saved / 1000 - 1..saved / 1000)
        assertEquals(programme.id, presenter.getNowPlaying()!!.programInfo!!.programId)
        // It waits at the saved point; play goes on from there.
        assertFalse(presenter.videoView!!.isPlaying)
        tap(R.id.playback_btn_play_pause)
        assertTrue(presenter.videoView!!.isPlaying)
        assertTrue(Math.abs(presenter.stopWatchTime - saved) < 2_000)
        assertEquals(1, asked.size)
    }

    @Test
    fun aShortPauseAndASeekBackWithinTheLoadedStreamGoOnInItWithoutANewLink() {
        startOnAir()
        // Worked through: 45 s into the 60 s live stream, a 5 s pause keeps the position at 45 s.
        // Three 10 s back steps bring it to 15 s, and one more second gives about 16 s. All of
        // this stays inside the loaded stream.
        later(45_000)
        tap(R.id.playback_btn_play_pause)
        later(5_000)
        tap(R.id.playback_btn_play_pause)
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        assertTrue(presenter.videoView!!.isPlaying)

        repeat(3) { tap(R.id.playback_btn_seek_backward) }
        later(1_000)
        assertTrue(presenter.currentPosition in 15_000..17_000)
        assertTrue(presenter.videoView!!.isPlaying)
        assertTrue(asked.isEmpty())
    }

    @Test
    fun seekingForwardToTheLiveEdgeGoesBackOnAir() {
        startOnAir()
        tap(R.id.playback_btn_seek_backward)
        assertEquals(PlaybackMode.TIMESHIFT, presenter.playbackMode)
        // Forward steps that reach the live edge return to ON_AIR at once, before any seek delay,
        // so no link is asked.
        repeat(2) { tap(R.id.playback_btn_seek_forward) }
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
        later(1_000)
        harness.waitUntil { presenter.duration == LIVE_WINDOW }
        assertTrue(asked.isEmpty())
    }

    // ---- the user's steps

    /** Starts the playback screen and waits for the first channel's live stream and programme. */
    private fun startOnAir() {
        harness.startPlayback()
        // A duration equal to the full live window shows the live stream is loaded, not a shorter
        // timeshift one.
        harness.waitUntil { presenter.currentChannel?.id == 101 && presenter.duration == LIVE_WINDOW }
        harness.waitUntil { text(R.id.program_info_title).isNotEmpty() }
        assertEquals(PlaybackMode.ON_AIR, presenter.playbackMode)
    }

    /** Opens the playback panel (Left) when it is hidden. */
    private fun openPanel() {
        // Pressing only when the panel is hidden keeps repeated taps from sending extra Left keys.
        if (!harness.activity.findViewById<View>(R.id.playback_view)!!.isShown) harness.press(KeyEvent.KEYCODE_DPAD_LEFT)
    }

    /** Presses one of the playback panel's buttons. */
    private fun tap(button: Int) {
        openPanel()
        val view = harness.activity.findViewById<View>(button)!!
        // Fails the test if the panel did not open or the button is hidden.
        assertTrue(view.isShown)
        view.performClick()
        // Runs the main-looper work the click queued.
        harness.idle()
    }

    /** The user picks a programme that ended over an hour ago in the guide (OK on it): it asks, then plays. */
    private fun playPastProgramme(): Program {
        // Index 0 is the playlist's first channel, City News 24, which has catch-up.
        val channel = harness.graph<MainScreenContract.ChannelListModel>("channelManagerProvider").getChannelAt(0)!!
        // last picks the most recent programme that ended over an hour ago and lasts at least 20
        // minutes.
        val programme = await(harness.graph<DataContract.PlaybackSource>("epgInteractorProvider").getFullEpg(channel)).programs
            .last { it.stopMillis < System.currentTimeMillis() - 3_600_000 && it.durationMillis >= 1_200_000 }
        // Requires showCatchUpDialog to answer true. The wait that follows needs a link asked and
        // the stream's duration to equal the programme's.
        assertTrue(await(harness.graph<CatchUpPresenter>("playbackInteractorProvider").showCatchUpDialog(programme)))
        harness.waitUntil { asked.isNotEmpty() && presenter.duration == programme.durationMillis }
        return programme
    }

    /**
     * Subscribes and polls with harness.waitUntil instead of blocking the test thread. A Single
     * that fails or gives null never sets result, so the wait does not pass.
     */
    private fun <T> await(single: Single<T>): T {
        var result: T? = null
        single.subscribe { value -> result = value }
        harness.waitUntil { result != null }
        return result!!
    }

    /** The device's clock runs on by ms (the main looper's tasks due meanwhile run). */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun screen() = harness.activity.findViewById<ScreenView>(R.id.screen_view)!!

    private fun text(id: Int) = harness.activity.findViewById<TextView>(id)!!.text.toString()

    /** The toast's text (its view is never attached to a window here, so it is read by id). */

    private fun shownTime() = text(R.id.playback_time)

    /**
     * Formats epoch ms as 24-hour HH:mm:ss in the JVM's default time zone.
     */
    private fun clock(ms: Long) = SimpleDateFormat("HH:mm:ss").format(ms)

    /** The time (epoch seconds) of a timeshift link asked for channel 101. */
    private fun linkTime(path: String): Long {
        // Split by slash, "timeshift/get/T/101/1200/index.json" gives the channel at index 3 and
        // 1200 at index 4. The token and channel 101 are required.
        val parts = path.split("/")
        assertEquals(listOf("timeshift", "get", harness.server.token(), "101"), parts.take(4))
        return parts[4].toLong()
    }

    /**
     * A duration equal to LIVE_WINDOW marks the live stream, and anything shorter marks a
     * timeshift or catch-up stream.
     */
    companion object {
        /** The stand-in's live stream: six 10 s segments. */
        private const val LIVE_WINDOW = 60_000L
    }
}
