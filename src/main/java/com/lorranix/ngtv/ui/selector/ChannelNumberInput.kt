/*
 * Collects up to four channel-number digits from remote key codes and reports each change to a
 * registered listener. handleKeyCode sends digit keys to appendDigit and DEL to deleteDigit; both
 * rewrite the shared numberString and then notify the listener. An empty string is reported as
 * cleared, and anything else as its integer value. setNumber and clear change the string without
 * notifying.
 */
package com.lorranix.ngtv.ui.selector

import android.view.KeyEvent

class ChannelNumberInput {

    private var listener: OnNumberChangeListener? = null
    private val maxDigits: Int = 4
    private var numberString: String = ""

    fun setListener(onChangeNumberListener: OnNumberChangeListener) {
        listener = onChangeNumberListener
    }

    fun handleKeyCode(keyCode: Int): Boolean {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            appendDigit(keyCodeToDigit(keyCode))
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteDigit()
            return true
        }
        return false
    }

    private fun notifyListener() {
        listener?.apply {
            if (numberString.isEmpty())
                onNumberCleared()
            else
                onNumberChanged(numberString.toInt())
        }
    }

    /**
     * Returns NO_NUMBER (-1) while nothing is typed, so callers can tell an empty entry from a
     * typed 0.
     */
    fun getNumber(): Int =
        if (numberString.isEmpty()) NO_NUMBER else numberString.toInt()

    fun setNumber(number: Int) {
        numberString = "$number"
    }

    private fun appendDigit(digit: Int) {
        if (numberString.length < maxDigits) {
            // round trip through Int drops leading zeros
            numberString = "$numberString$digit".toInt().toString()
            notifyListener()
        }
    }

    private fun deleteDigit() {
        // One character or none both become "", so DEL on an empty entry still reports
        // onNumberCleared.
        numberString = if (numberString.length <= 1) {
            ""
        } else {
            StringBuilder(numberString)
                .deleteCharAt(numberString.length - 1)
                .toString()
        }
        notifyListener()
    }

    fun clear() {
        numberString = ""
    }

    private fun keyCodeToDigit(keyCode: Int): Int {
        // Digit key codes are consecutive, so KEYCODE_0 + 7 gives 7.
        return keyCode - KeyEvent.KEYCODE_0
    }

    interface OnNumberChangeListener {
        fun onNumberChanged(number: Int)
        fun onNumberCleared()
    }

    companion object {
        private const val NO_NUMBER = -1
    }
}
