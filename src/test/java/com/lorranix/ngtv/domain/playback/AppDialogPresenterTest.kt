package com.lorranix.ngtv.domain.playback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import com.lorranix.ngdialogs.ButtonType
import com.lorranix.ngdialogs.DialogBuilder
import com.lorranix.ngdialogs.actions.getButton
import com.lorranix.ngtv.platform.PlayStoreLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's prompts, answered with their own buttons, as the activities use them. */
@RunWith(RobolectricTestRunner::class)
class AppDialogPresenterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val presenter = AppDialogPresenter().apply { showError(activity) }
    private var cancelled: Throwable? = null

    private fun shown() = ShadowDialog.getLatestDialog() as DialogBuilder

    private fun press(button: ButtonType) = shown().getButton(button).performClick()

    private fun exitPrompt() =
        presenter.createWarning().subscribe({ activity.finish() }, { cancelled = it })

    @Test
    fun exitPromptOkFinishes() {
        exitPrompt()
        press(ButtonType.POSITIVE)
        assertTrue(activity.isFinishing)
        assertFalse(shown().isShowing)
    }

    @Test
    fun exitPromptCancelOrBackKeepsTheScreen() {
        exitPrompt()
        press(ButtonType.NEGATIVE)
        assertTrue(cancelled is AppDialogPresenter.RequestCancelledException)
        cancelled = null
        exitPrompt()
        shown().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(cancelled is AppDialogPresenter.RequestCancelledException)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun skipTutorialOkSkips() {
        var skipped = false
        presenter.createDelete().subscribe({ skipped = true }, { cancelled = it })
        press(ButtonType.POSITIVE)
        assertTrue(skipped)
    }

    @Test
    fun criticalUpdateOpensTheStoreOrExits() {
        val updatePrompt = {
            presenter.createRetry().subscribe(
                { PlayStoreLauncher.openStore(activity.applicationContext, activity.packageName) },
                { activity.finish() })
        }
        updatePrompt()
        press(ButtonType.POSITIVE)
        val store = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=tv.hls.omegatv.boy"), store.data)
        updatePrompt()
        press(ButtonType.NEGATIVE)
        assertTrue(activity.isFinishing)
    }
}
