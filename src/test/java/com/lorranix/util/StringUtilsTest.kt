/*
 * Checks insertSeparator on an empty string, and extractNumber's cut at a letter keeping the sign
 * and decimal point.
 */
package com.lorranix.util

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsTest {

    @Test
    fun anEmptySerialTakesNoSeparator() {
        assertEquals("", "".insertSeparator(4, " - "))
    }

    @Test
    fun aNumberEndsAtALetter() {
        assertEquals("34", "12a34".extractNumber())
        assertEquals("-1.5", "x-1.5".extractNumber())
    }
}
