/*
 * Feeds ChannelNumberInput five digit keys starting with 0. The zero is dropped, so the four-digit
 * cap keeps 1, 2, 3, 4 and gives 1234.
 */
package com.lorranix.ngtv.ui.selector

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/** The typed number's rule that the selector's job tests do not reach. */
class ChannelNumberTest {

    @Test
    fun aLeadingZeroDropsSoItIsNotCountedAmongTheFourDigits() {
        val input = ChannelNumberInput()
        listOf(KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4)
            .forEach { input.handleKeyCode(it) }
        assertEquals(1234, input.getNumber())
    }
}
