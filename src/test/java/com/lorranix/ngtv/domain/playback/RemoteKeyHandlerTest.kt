/*
 * Builds RemoteKeyHandler with a recording PlaybackNavigator and real volume and device-config
 * helpers. It sends single key-down events and checks both each returned flag and the sequence of
 * navigator calls, with the channel menu closed and open.
 */
package com.lorranix.ngtv.domain.playback

import android.view.KeyEvent
import com.lorranix.device.DeviceConfigLoader
import com.lorranix.ngtv.contract.PlaybackNavigator
import com.lorranix.player.volume.SystemVolumeController
import com.lorranix.player.volume.VolumeKeyHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The remote's keys on the playback screen: with no menu open OK opens the channel menu, Right the
 * home menu, Left or Guide the playback panel and a digit the channel selector; with a menu open
 * Back closes it and Guide (in the channel menu) toggles the focused channel's favourite.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteKeyHandlerTest {

    private val navigator = Navigator()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The volume handler and device config use the Robolectric application context.
     */
    private val handler = RemoteKeyHandler(navigator, VolumeKeyHandler(SystemVolumeController(context)), DeviceConfigLoader(context))

    /**
     * Only ACTION_DOWN is sent; no key-up follows.
     */
    private fun press(keyCode: Int) = handler.handleKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    @Test
    fun withNoMenuOpenTheKeysOpenTheMenus() {
        assertEquals(true, press(KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(true, press(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(true, press(KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(true, press(KeyEvent.KEYCODE_GUIDE))
        // A digit still records showSelector, though the handler returns false for it.
        assertEquals(false, press(KeyEvent.KEYCODE_5))
        // Back with no menu open returns false and records no call.
        assertEquals(false, press(KeyEvent.KEYCODE_BACK))
        // Left and Guide both record showPlaybackView, so it appears twice.
        assertEquals(listOf("showChannelMenu", "showHomeMenu", "showPlaybackView", "showPlaybackView", "showSelector"), navigator.calls)
    }

    @Test
    fun withTheChannelMenuOpenBackClosesItAndGuideTogglesTheFavourite() {
        // This also makes isAnyMenuShown true, the other flag the fake derives from it.
        navigator.channelMenuShown = true
        assertEquals(true, press(KeyEvent.KEYCODE_GUIDE))
        // Right with the channel menu open returns false and records nothing.
        assertEquals(false, press(KeyEvent.KEYCODE_DPAD_RIGHT))
        // Back records closeTopStage, not hideChannelMenu.
        assertEquals(true, press(KeyEvent.KEYCODE_BACK))
        assertEquals(listOf("toggleFavorite", "closeTopStage"), navigator.calls)
    }

    /**
     * Records each action by name, in call order. Only the channel menu's state can be set; every
     * other is*Shown query answers false.
     */
    private class Navigator : PlaybackNavigator {
        val calls = ArrayList<String>()
        var channelMenuShown = false

        override fun showChannelMenu() { calls.add("showChannelMenu") }
        override fun showPlaybackView() { calls.add("showPlaybackView") }
        override fun showHomeMenu() { calls.add("showHomeMenu") }
        override fun showSelector() { calls.add("showSelector") }
        override fun hideChannelMenu() { calls.add("hideChannelMenu") }
        override fun hideHomeMenu() { calls.add("hideHomeMenu") }
        override fun toggleFavorite() { calls.add("toggleFavorite") }
        override fun isChannelMenuShown() = channelMenuShown
        override fun isHomeMenuShown() = false
        override fun isPlaybackShown() = false
        override fun isSelectorShown() = false
        override fun isAnyMenuShown() = channelMenuShown
        override fun closeTopStage() { calls.add("closeTopStage") }
    }
}
