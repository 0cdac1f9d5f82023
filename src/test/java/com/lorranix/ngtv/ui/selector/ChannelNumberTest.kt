package com.lorranix.ngtv.ui.selector

import android.view.KeyEvent
import com.lorranix.ngtv.data.channel.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The typed number (digits and DEL, four digits at most) and the channel whose key it is. */
class ChannelNumberTest {

    private val shown = mutableListOf<Int>()
    private val input = ChannelNumberInput().apply {
        setListener(object : ChannelNumberInput.OnNumberChangeListener {
            override fun onNumberChanged(number: Int) { shown += number }
            override fun onNumberCleared() { shown += -1 }
        })
    }

    private fun type(vararg keys: Int) = keys.map { input.handleKeyCode(it) }

    @Test
    fun digitsMakeTheNumberAndLeadingZerosDrop() {
        assertEquals(listOf(true, true, true), type(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_2))
        assertEquals(listOf(0, 4, 42), shown)
        assertEquals(42, input.getNumber())
    }

    @Test
    fun moreThanFourDigitsAreNotTaken() {
        type(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5)
        assertEquals(listOf(1, 12, 123, 1234), shown)
        assertEquals(1234, input.getNumber())
    }

    @Test
    fun delRemovesTheLastDigitThenClears() {
        type(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL)
        assertEquals(listOf(1, 12, 1, -1), shown)
        assertEquals(-1, input.getNumber())
    }

    @Test
    fun otherKeysAreNotTaken() {
        assertEquals(listOf(false, false), type(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(shown.isEmpty())
    }

    @Test
    fun theSearchFindsTheChannelWhoseKeyIsTheNumber() {
        val channels = arrayListOf(channel(101, "1"), channel(171, "10"), channel(188, "11"))
        val found = ChannelSearchResult(11, channels)
        assertTrue(found.isFound)
        assertEquals(188, found.items[found.index].id)
        assertFalse(ChannelSearchResult(99, channels).isFound)
    }

    private fun channel(id: Int, key: String) = Channel("Channel $key", null, null, null, null, id, key, "hls")
}
