/*
 * Two buffering callbacks; only the end one carries data, the stall's length in milliseconds.
 */
package com.lorranix.ngtv.ui.screen.player

/**
 * Told when playback stalls to buffer and when it plays on, with how long the stall lasted.
 */
interface PlayerEventListener {

    fun onBufferingStarted()

    fun onBufferingEnded(bufferedDurationMs: Long)
}
