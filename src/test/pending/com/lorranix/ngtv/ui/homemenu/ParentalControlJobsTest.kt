package com.lorranix.ngtv.ui.homemenu

import android.view.KeyEvent
import android.widget.TextView
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.data.category.ClosedCategory
import com.lorranix.ngtv.domain.playback.ParentalControlManager
import com.lorranix.util.sha256
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.hls.omegatv.boy.R

/** Issue 10's PIN prompt: it guards adult-only channels and blocking. The PIN is 1234. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class, qualifiers = "dpad")
class ParentalControlJobsTest {

    private lateinit var tv: PlaybackHarness

    @Before
    fun start() {
        tv = PlaybackHarness()
        tv.prefs().edit().putString("parent_password", "1234".sha256()).commit()
    }

    @After
    fun stop() = tv.stop()

    @Test
    fun anAdultOnlyChannelAsksThePinAndPlaysOnlyWithTheRightOne() {
        val adult = tv.channels().getChannelAt(11)!!
        assertTrue(adult.isAdultOnly)
        tv.press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2)
        tv.waitUntil { tv.pinPrompt() != null }
        assertEquals("Enter the PIN to watch Midnight Club",
            tv.pinPrompt()!!.view.findViewById<TextView>(R.id.dialog_parental_tv_prompt).text.toString())
        tv.answerPinPrompt("0000")
        assertEquals("Incorrect PIN", tv.pinPrompt()!!.view.findViewById<TextView>(R.id.dialog_parental_tv_error).text.toString())
        assertNotEquals(adult, tv.currentChannel())
        tv.answerPinPrompt("1234")
        assertNull(tv.pinPrompt())
        assertEquals(adult, tv.currentChannel())
    }

    /**
     * The block control (the playback screen's, branch screen) asks the parental manager, then marks
     * the channel and stores it, as ContentUseCase.removeChannel asks; its call is made here.
     */
    @Test
    fun blockingAChannelAsksThePinAndPutsItUnderClosed() {
        val channel = tv.channels().getChannelAt(0)!!
        tv.graph<ParentalControlManager>("parentalControlManagerProvider").requestBlock(channel).subscribe { ok ->
            if (ok) {
                channel.isBlocked = true
                tv.channels().removeChannel(channel)
            }
        }
        tv.idle()
        assertEquals("Enter the PIN to block City News 24",
            tv.pinPrompt()!!.view.findViewById<TextView>(R.id.dialog_parental_tv_prompt).text.toString())
        tv.answerPinPrompt("1234")
        val closed = tv.channels().getCategories().blockingFirst().first { it is ClosedCategory }
        tv.channels().selectCategory(closed)
        assertEquals(listOf(channel), tv.channels().observeChannels().blockingFirst())
    }
}
