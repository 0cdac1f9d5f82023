/*
 * Translates remote-control key presses into navigation on the playback screen through
 * PlaybackNavigator. It returns true when a key is consumed and false to let default handling
 * continue. Which action a key triggers depends on the overlay state the navigator reports. With
 * any menu shown, only closing and favoriting are handled; otherwise keys open the home menu,
 * channel menu, playback view or selector.
 */
package com.lorranix.ngtv.domain.playback

import android.view.KeyEvent
import com.lorranix.device.DeviceConfigLoader
import com.lorranix.system.DeviceInfo
import com.lorranix.ngtv.contract.PlaybackNavigator
import com.lorranix.player.volume.VolumeKeyHandler

class RemoteKeyHandler(
    private val playbackNavigator: PlaybackNavigator,
    private val dpadVolumeController: VolumeKeyHandler,
    deviceConfigHolder: DeviceConfigLoader
) {
    private val deviceConfig = deviceConfigHolder.config
        .deviceType

    fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        val keyCode = keyEvent.keyCode
        // While an overlay is open, only Back and, with the channel menu open, Guide are handled;
        // every other key passes through.
        return if (playbackNavigator.isAnyMenuShown()) {
            when {
                DeviceInfo.isBackKeyCode(keyCode) -> {
                    playbackNavigator.closeTopStage(); true
                }

                // Guide toggles the favorite only while the channel menu is open.
                playbackNavigator.isChannelMenuShown() && keyCode == KeyEvent.KEYCODE_GUIDE -> {
                    playbackNavigator.toggleFavorite(); true
                }

                else -> false
            }
        } else {
            return when (keyEvent.keyCode) {
                // While the home menu is shown, Right is left unconsumed so default handling receives it.
                KeyEvent.KEYCODE_DPAD_RIGHT -> if (playbackNavigator.isHomeMenuShown()) {
                    false
                } else {
                    playbackNavigator.showHomeMenu();true
                }

                // A, Center and Enter open the channel menu unless the playback view is already
                // shown.
                KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (!playbackNavigator.isPlaybackShown()) {
                        playbackNavigator.showChannelMenu();true
                    } else false
                }

                // Left and Guide open the playback view only when neither it nor the channel menu
                // is shown.
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_GUIDE -> {
                    if (!playbackNavigator.isChannelMenuShown() && !playbackNavigator.isPlaybackShown()) {
                        playbackNavigator.showPlaybackView();true
                    } else {
                        false
                    }
                }

                // Back is never consumed here while no menu is open.
                KeyEvent.KEYCODE_BACK -> false

                else -> {
                    // A digit opens the selector when neither it nor the playback view is shown,
                    // yet the key is still returned unconsumed.
                    if (isDigitKey(keyEvent.keyCode) && !playbackNavigator.isPlaybackShown() && !playbackNavigator.isSelectorShown()) {
                        playbackNavigator.showSelector()
                    }
                    false
                }
            }
        }
    }

    /**
     * Matches only KEYCODE_0 to KEYCODE_9; numeric keypad codes return false.
     */
    private fun isDigitKey(keyCode: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_0 -> true
            KeyEvent.KEYCODE_1 -> true
            KeyEvent.KEYCODE_2 -> true
            KeyEvent.KEYCODE_3 -> true
            KeyEvent.KEYCODE_4 -> true
            KeyEvent.KEYCODE_5 -> true
            KeyEvent.KEYCODE_6 -> true
            KeyEvent.KEYCODE_7 -> true
            KeyEvent.KEYCODE_8 -> true
            KeyEvent.KEYCODE_9 -> true
            else -> false
        }
    }

}
