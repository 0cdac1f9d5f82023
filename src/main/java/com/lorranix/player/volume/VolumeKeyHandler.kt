package com.lorranix.player.volume

import android.view.KeyEvent

    /**
     * State starts at STATE_IDLE; the companion lists the volume down, up and mute key codes.
     */
    class VolumeKeyHandler(private val volumeController: VolumeController) {

        private var currentState = STATE_IDLE

        companion object{
            private var STATE_IDLE = 1
            private var STATE_ACTIVE = 2
            //
            // these are vol down and up buttons
            // AND the mute button (KEYCODE_VOLUME_MUTE)
            //
            private val KEY_CODES = intArrayOf(
                KeyEvent.KEYCODE_VOLUME_DOWN,
                KeyEvent.KEYCODE_VOLUME_UP,
                KeyEvent.KEYCODE_VOLUME_MUTE
            )
        }

    }
