/*
 * Presses digit, Delete and OK keys on the playback activity and reads the selector's views: the
 * number typed, and the channel name in the row the list marks checked. The @Before step waits for
 * the channel list and confirms 101 plays, so each test can compare playing() against it.
 * playing() asks the channel model for its current channel, not the video view.
 */
package com.lorranix.ngtv.ui.selector

import android.view.KeyEvent.KEYCODE_0
import android.view.KeyEvent.KEYCODE_1
import android.view.KeyEvent.KEYCODE_2
import android.view.KeyEvent.KEYCODE_3
import android.view.KeyEvent.KEYCODE_4
import android.view.KeyEvent.KEYCODE_5
import android.view.KeyEvent.KEYCODE_7
import android.view.KeyEvent.KEYCODE_9
import android.view.KeyEvent.KEYCODE_DEL
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.View
import android.widget.TextView
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadRecyclerView
import com.lorranix.ngtv.widgets.dpadrecyclerview.DpadViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.hls.omegatv.boy.R

/**
 * The channel number selector on the playback screen, behind the sign-in gate, at the content
 * stand-in (channels numbered 1..12, City News 24 first): keys pressed as a remote presses them.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelSelectorTest {

    private val app = AppHarness()

    @Before
    fun start() {
        app.startPlayback()
        // getChannelAt(0) stays null until the channel list has loaded.
        app.waitUntil { channels().getChannelAt(0) != null }
        assertEquals(101, playing())
    }

    @After
    fun stop() = app.stop()

    @Test
    fun digitsOpenTheSelectorShowTheNumberAndListItsChannelAndDelRemovesTheLastDigit() {
        app.press(KEYCODE_1, KEYCODE_0)
        assertTrue(selectorShown())
        assertEquals("10", number())
        assertEquals("Classic Cinema", listed())
        app.press(KEYCODE_DEL)
        assertEquals("1", number())
        assertEquals("City News 24", listed())
        // Deleting the last digit closes the selector rather than showing an empty number.
        app.press(KEYCODE_DEL)
        assertFalse(selectorShown())
    }

    @Test
    fun okOrAClickPlaysTheListedChannelAndClosesTheSelector() {
        // Typing 7 and OK plays channel number 7, whose id is 142.
        app.press(KEYCODE_7, KEYCODE_DPAD_CENTER)
        assertFalse(selectorShown())
        assertEquals(142, playing())
        app.press(KEYCODE_5)
        // A click on the checked row plays as OK does: number 5 plays id 120.
        listedRow()!!.performClick()
        app.idle()
        assertFalse(selectorShown())
        assertEquals(120, playing())
    }

    @Test
    fun aNumberThatMatchesNoChannelListsNothingAndPlaysNothing() {
        app.press(KEYCODE_9, KEYCODE_9)
        assertEquals("99", number())
        assertNull(listed())
        // OK with no matching channel leaves 101 playing.
        app.press(KEYCODE_DPAD_CENTER)
        assertEquals(101, playing())
    }

    @Test
    fun moreThanFourDigitsAreNotTaken() {
        app.press(KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_5)
        // The fifth digit is ignored rather than shifted in.
        assertEquals("1234", number())
    }

    private fun channels(): MainScreenContract.ChannelListModel = app.graph("channelManagerProvider")

    /** The id of the channel that plays (the current channel). */
    private fun playing() = channels().observeCurrentChannel().blockingFirst().id

    private fun selectorShown() = app.activity.findViewById<View>(R.id.selector_of_channel).isShown

    private fun number() = app.activity.findViewById<TextView>(R.id.tv_enter_keycode).text.toString()

    /** The row of the channel whose number was typed (the list's checked row), if the list shows. */
    private fun listedRow(): View? {
        val list = app.activity.findViewById<DpadRecyclerView>(R.id.rw_selector_channel)
        // A hidden list gives null, which listed() passes on.
        if (!list.isShown) return null
        // Only the attached children are searched, and the checked one is the typed number's row.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (list.getChildViewHolder(it) as DpadViewHolder<*>).isChecked }
    }

    private fun listed() = listedRow()?.findViewById<TextView>(R.id.tv_selector_channel_name)?.text?.toString()
}
