package com.lorranix.ngtv.ui.activity

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.lorranix.ngtv.button
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.texts
import com.lorranix.ngtv.ui.main.PlaybackActivity
import com.lorranix.ngtv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.hls.omegatv.boy.R

/** The tutorial: its slides, next and finish, and skip with its prompt. */
@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    private val controller = Robolectric.buildActivity(GuideActivity::class.java).setup()
    private val activity = controller.get()
    private val pager = activity.findViewById<ViewPager>(R.id.viewPager)
    private val next = activity.findViewById<Button>(R.id.next)

    private fun press(button: Button) {
        button.performClick()
        waitUntil { true }
    }

    @Test
    fun nextMovesOnAndFinishGoesToPlaybackAndTheTutorialIsNotShownAgain() {
        press(next)
        assertEquals(1, pager.currentItem)

        repeat(pager.adapter!!.count - 1) { press(next) }

        assertTrue(activity.isFinishing)
        assertEquals(PlaybackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(PreferenceStore(activity).isEnabled)
    }

    @Test
    fun skipAsksFirst() {
        press(activity.findViewById(R.id.prev))

        val prompt = shownDialog { it.texts().contains("Skip the introduction?") }
        assertFalse(activity.isFinishing)
        prompt.button("OK").performClick()
        waitUntil { activity.isFinishing }
        assertEquals(PlaybackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
