package com.lorranix.player.config

/**
 * The player's buffering scale: 1 for a live stream, smaller for timeshift and catch-up streams.
 */
object PlayerConfig {

    @Volatile
    var bufferFactor: Float = 1f
        private set

    @JvmStatic
    fun setFactor(factor: Float) {
        bufferFactor = factor
    }
}
