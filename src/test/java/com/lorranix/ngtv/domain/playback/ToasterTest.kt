package com.lorranix.ngtv.domain.playback

import android.widget.TextView
import com.lorranix.ngtv.NGTVApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import tv.hls.omegatv.boy.R

/** An event that the screen reports shows its text as a toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class)
class ToasterTest {

    @Test
    fun aspectRatioChangeShowsItsText() {
        Toaster.showEvent("SURFACE_FILL")
        ShadowLooper.idleMainLooper()
        val text = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text)
        assertEquals("Fill the screen", text.text.toString())
    }
}
