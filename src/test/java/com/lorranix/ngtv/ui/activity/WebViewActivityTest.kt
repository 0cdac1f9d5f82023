/*
 * Checks that ActivityNavigator.openWebUrl starts WebViewActivity from the playback screen, and
 * that the activity's WebView loads the URL it was given. With no screen open, nothing is started.
 */
package com.lorranix.ngtv.ui.activity

import android.net.Uri
import android.webkit.WebView
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.hls.omegatv.boy.R

/** The web page (About's privacy policy, opened over playback) shows the URL it was given. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private val h = AppHarness()

    @After
    fun stop() = h.stop()

    @Test
    fun opensTheUrlItWasGiven() {
        // Playback gives the navigator a current activity to start the page from.
        val playback = h.startPlayback()
        h.graph<ActivityNavigator>("viewManagerProvider").openWebUrl(Uri.parse("https://operator.example/privacy"))

        // The page is built from the intent playback started, so it receives exactly what the
        // navigator put in it.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(playback).nextStartedActivity).setup().get()

        assertEquals("https://operator.example/privacy", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun withNoScreenOnOpeningAUrlStartsNothing() {
        h.graph<ActivityNavigator>("viewManagerProvider").openWebUrl(Uri.parse("https://operator.example/privacy"))

        // Nothing is started on the application either, so without a screen the navigator starts
        // nothing at all.
        assertNull(shadowOf(h.app).nextStartedActivity)
    }
}
