/*
 * Checks that Toaster.showEvent turns an event key into a toast whose text is the matching string
 * resource.
 */
package com.lorranix.ngtv.domain.playback

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import tv.hls.omegatv.boy.R

/** An event that the screen reports shows its text, from the strings, as a toast (Toaster as NGTVApplication starts it). */
@RunWith(RobolectricTestRunner::class)
class ToasterTest {

    @Test
    fun aspectRatioChangeShowsItsText() {
        Toaster.showEvent("SURFACE_FILL")
        // The toast is posted through the main looper, so the looper must be idled before
        // ShadowToast has a latest toast to read.
        ShadowLooper.idleMainLooper()

        // The toast has its own view, so its text is read from R.id.toast_text inside that view.
        val text = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.surface_fill), text.text.toString())
    }
}
