/*
 * Reads the music stream's volume from the system AudioManager. At construction it records that
 * stream's maximum and marks itself muted if the current volume is zero.
 */
package com.lorranix.player.volume

import android.content.Context
import android.media.AudioManager

class SystemVolumeController(context: Context): VolumeController {

    private val streamType = AudioManager.STREAM_MUSIC
    private var audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val UNSET_VOLUME = -1000
    private var step = 1
    private var enabled = true

    private var listeners = ArrayList<Any>()

    private var maxVolume = audioManager.getStreamMaxVolume(streamType)
    private var isMuted: Boolean = false

    init {
        updateMuteState()
    }

    /**
     * Only ever sets the muted flag; a nonzero volume leaves it unchanged.
     */
    private fun updateMuteState() {
        if (getVolume() == 0) {
            isMuted = true
        }
    }

    fun getVolume(): Int {
        return audioManager.getStreamVolume(streamType)
    }
}
