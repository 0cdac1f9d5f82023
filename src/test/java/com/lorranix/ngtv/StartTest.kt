package com.lorranix.ngtv

import android.view.KeyEvent
import android.view.View
import com.devbrackets.android.exomedia.ui.widget.VideoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.hls.omegatv.boy.R

/**
 * Behind the gate, through the program as NGTVApplication joins it: the playback screen opens,
 * loads the playlist from the content stand-in and plays its first channel, and the remote opens
 * the channel menu (OK), the channel selector (a digit) and the home menu (Right).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = AppHarness()

    @After
    fun stop() = app.stop()

    @Test
    fun thePlaybackScreenPlaysTheFirstChannelAndTheRemoteOpensItsMenus() {
        val activity = app.startPlayback()
        val video = activity.findViewById<VideoView>(R.id.videoView)
        app.waitUntil(20_000) { video.isPlaying && video.duration > 0 }
        assertTrue(app.texts().contains("1. City News 24"))

        val channelMenu = activity.findViewById<View>(R.id.channel_menu)
        val selector = activity.findViewById<View>(R.id.selector_of_channel)
        val homeMenu = activity.findViewById<View>(R.id.home_menu)
        app.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(channelMenu.isShown)
        app.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK) // the channels, then the categories
        assertFalse(channelMenu.isShown)

        app.press(KeyEvent.KEYCODE_2)
        assertTrue(selector.isShown)
        app.press(KeyEvent.KEYCODE_BACK)
        assertFalse(selector.isShown)

        app.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(homeMenu.isShown)
        assertEquals(false, channelMenu.isShown || selector.isShown)
    }
}
