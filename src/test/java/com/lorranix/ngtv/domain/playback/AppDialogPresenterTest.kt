package com.lorranix.ngtv.domain.playback

import android.view.KeyEvent
import com.lorranix.ngtv.AppHarness
import com.lorranix.ngtv.button
import com.lorranix.ngtv.contract.DialogContract.DialogActions
import com.lorranix.ngtv.shownDialog
import com.lorranix.ngtv.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The exit prompt of the app's dialog manager, answered with its own buttons on the playback
 * screen, its caller. (The tutorial's skip prompt and the update prompt are tested with their
 * callers: GuideActivityTest, SignInAcceptedTest.)
 */
@RunWith(RobolectricTestRunner::class)
class AppDialogPresenterTest {

    private val h = AppHarness()
    private val activity = h.startPlayback()

    @After
    fun stop() = h.stop()

    @Test
    fun exitPromptOkCompletesAndTheCallerFinishes() {
        h.press(KeyEvent.KEYCODE_BACK)

        val prompt = shownDialog { it.texts().contains("Exit the app?") }
        assertFalse(activity.isFinishing)
        prompt.button("OK").performClick()
        h.idle()

        assertTrue(activity.isFinishing)
        assertFalse(prompt.isShowing)
    }

    @Test
    fun exitPromptCancelOrBackErrorsAndNothingCloses() {
        val dialogs = h.graph<DialogActions>("dialogManagerProvider")

        val cancelled = dialogs.confirmExit().test()
        val prompt = shownDialog { it.texts().contains("Exit the app?") }
        prompt.button("Cancel").performClick()
        cancelled.assertError(AppDialogPresenter.RequestCancelledException::class.java)
        assertFalse(prompt.isShowing)

        val backed = dialogs.confirmExit().test()
        h.press(KeyEvent.KEYCODE_BACK)
        backed.assertError(AppDialogPresenter.RequestCancelledException::class.java)
        assertNull(h.topDialog())
        assertFalse(activity.isFinishing)
    }

    /** Once the screen has stopped (it lets the manager go), the skip prompt errors as the others do. */
    @Test
    fun aPromptAskedWithNoScreenErrorsAndShowsNothing() {
        h.playback.pause().stop()

        h.graph<DialogActions>("dialogManagerProvider").confirmSkipGuide().test().assertError(Exception::class.java)
        assertNull(h.topDialog())
    }
}
