/*
 * Checks the PIN dialog that the parental control manager shows on the playback screen, reading
 * and answering it through the harness's top dialog. start stores the hash of 1234 as
 * parent_password before playback starts, so the app begins with a PIN set, then waits until the
 * channel list has a first channel. answerPin types a PIN, clicks the dialog's OK and idles, so
 * the result is applied before the next assertion.
 */
package com.lorranix.ngtv.ui.homemenu

import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.data.category.ClosedCategory
import com.lorranix.ngtv.domain.playback.ParentalControlManager
import com.lorranix.ngtv.domain.settings.ContentUseCase
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.util.sha256
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.hls.omegatv.boy.R

/**
 * The PIN prompt on a set-top box: it guards adult-only channels and blocking. The PIN is
 * 1234; the stand-in's channel 12, Midnight Club, is adult-only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "dpad")
class ParentalControlJobsTest {

    private lateinit var tv: AppHarness
    private lateinit var activity: PlaybackActivity
    /**
     * Taken from channelManagerProvider and used as the ContentUseCase.
     */
    private lateinit var channels: ContentUseCase

    @Before
    fun start() {
        tv = AppHarness()
        PreferenceManager.getDefaultSharedPreferences(tv.app).edit().putString("parent_password", "1234".sha256()).commit()
        activity = tv.startPlayback()
        channels = tv.graph("channelManagerProvider")
        tv.waitUntil { channels.getChannelAt(0) != null }
    }

    @After
    fun stop() = tv.stop()

    @Test
    fun anAdultOnlyChannelAsksThePinAndPlaysOnlyWithTheRightOne() {
        val video = activity.findViewById<VideoView>(R.id.videoView)
        // Digits 1 and 2 then OK tune channel 12 by number, which brings up the prompt.
        tv.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DPAD_CENTER)
        tv.waitUntil { tv.topDialog() != null }
        assertEquals("Enter the PIN to unblock Midnight Club", prompt(R.id.dialog_parental_tv_prompt))
        answerPin("0000")
        // A wrong PIN keeps the dialog up with an error and the video stopped.
        assertEquals("Incorrect PIN", prompt(R.id.dialog_parental_tv_error))
        assertFalse(video.isPlaying)
        answerPin("1234")
        // The right PIN closes the dialog, and the adult-only channel becomes current and plays.
        assertNull(tv.topDialog())
        assertEquals("Midnight Club", channels.observeCurrentChannel().blockingFirst().name)
        assertTrue(video.isPlaying)
    }

    /**
     * Nothing in the program calls requestBlock yet (the playback screen has no block control), so
     * the test makes the call a block control would: ask the manager, then mark the channel and
     * store it, as ContentUseCase.saveChannel asks.
     */
    @Test
    fun blockingAChannelAsksThePinAndPutsItUnderClosed() {
        val channel = channels.getChannelAt(1)!!
        // The channel is marked and saved only when the answer is true.
        tv.graph<ParentalControlManager>("parentalControlManagerProvider").requestBlock(channel).subscribe { ok ->
            if (ok) {
                channel.isBlocked = true
                channels.saveChannel(channel)
            }
        }
        // Idling lets the prompt show before it is read.
        tv.idle()
        assertEquals("Enter the PIN to block World Report", prompt(R.id.dialog_parental_tv_prompt))
        answerPin("1234")
        // The Closed category lists blocked channels: World Report, just blocked, then Midnight
        // Club.
        channels.selectCategory(channels.getCategories().blockingFirst().first { it is ClosedCategory })
        assertEquals(listOf("World Report", "Midnight Club"), channels.observeChannels().blockingFirst().map { it.name })
    }

    @Test
    fun aPinRequestStillOpenWhenTheScreenStopsIsAnsweredNo() {
        // test() subscribes a TestObserver that records the answer.
        val answer = tv.graph<ParentalControlManager>("parentalControlManagerProvider").requestBlock(channels.getChannelAt(1)!!).test()
        tv.idle()
        // The screen stops and comes back with the prompt still unanswered; assertValue requires
        // exactly one value, false.
        tv.leaveAndComeBack()
        answer.assertValue(false)
    }

    /**
     * Throws if no dialog is showing.
     */
    private fun prompt(id: Int) = tv.topDialog()!!.findViewById<TextView>(id).text.toString()

    private fun answerPin(pin: String) {
        val dialog = tv.topDialog()!!
        dialog.findViewById<EditText>(R.id.dialog_parental_et_pin).setText(pin)
        dialog.findViewById<View>(R.id.dialog_parental_btn_ok).performClick()
        tv.idle()
    }
}
