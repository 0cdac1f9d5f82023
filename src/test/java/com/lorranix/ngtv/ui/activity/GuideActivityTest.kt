/*
 * Drives GuideActivity's pager with its next and prev buttons. Next pages through every slide, and
 * finishing starts PlaybackActivity and turns the tutorial flag off. Prev first asks whether to
 * skip, and only the prompt's OK ends the screen. The activity is built as a property, so each
 * test gets a fresh one, and every click idles the harness so the pager and dialogs settle.
 */
package com.lorranix.ngtv.ui.activity

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.button
import com.lorranix.ngtv.contract.PreferencesContract.DisplayFlags
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.texts
import com.lorranix.ngtv.ui.main.PlaybackActivity
import org.junit.After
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

    private val h = AppHarness()
    /**
     * Declared after the harness, so the harness is set up before the activity is built.
     */
    private val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
    private val pager = activity.findViewById<ViewPager>(R.id.viewPager)

    @After
    fun stop() = h.stop()

    private fun click(id: Int) {
        activity.findViewById<Button>(id).performClick()
        h.idle()
    }

    private fun nextStarted() = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun nextMovesOnAndFinishGoesToPlaybackAndTheTutorialIsNotShownAgain() {
        click(R.id.next)
        assertEquals(1, pager.currentItem)

        // From slide 1 it takes count - 1 more clicks, the last one pressed on the final slide;
        // with 4 slides they go 1→2, 2→3, then finish.
        repeat(pager.adapter!!.count - 1) { click(R.id.next) }

        assertTrue(activity.isFinishing)
        assertEquals(PlaybackActivity::class.java.name, nextStarted())
        assertFalse(h.graph<DisplayFlags>("guideSettingsProvider").isEnabled)
    }

    /** Also the skip prompt's job: its OK skips. */
    @Test
    fun skipAsksFirst() {
        // On the first slide prev acts as skip.
        click(R.id.prev)

        val prompt = shownDialog { it.texts().contains("Skip the introduction?") }
        // The prompt alone does not end the screen.
        assertFalse(activity.isFinishing)
        prompt.button("OK").performClick()
        h.idle()
        assertTrue(activity.isFinishing)
        assertEquals(PlaybackActivity::class.java.name, nextStarted())
    }
}
