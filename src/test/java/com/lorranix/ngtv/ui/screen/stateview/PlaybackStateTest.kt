package com.lorranix.ngtv.ui.screen.stateview

import android.view.View
import com.lorranix.ngtv.platform.ConnectivityChecker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.hls.omegatv.boy.R
import java.io.IOException

/**
 * The playback state over the video: a spinner while a channel tunes, the error (with the spinner
 * of the next try) when its stream fails, and nothing once it plays.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackStateTest {

    private val context = RuntimeEnvironment.getApplication()
    private val view = PlaybackInfoStateView(context)
    private val presenter = PlaybackStatePresenter(ConnectivityChecker(context)).apply { bindErrorView(view) }

    @Test
    fun aFailedStreamShowsTheErrorUntilItPlays() {
        presenter.onChannelSwitch()
        assertEquals(View.VISIBLE, view.progressBar.visibility)
        assertEquals(View.GONE, view.tvErrorMsg.visibility)

        presenter.onError(IOException("HTTP 503"))
        assertEquals(View.VISIBLE, view.frOverlay.visibility)
        assertEquals(View.VISIBLE, view.tvErrorMsg.visibility)
        assertEquals(context.getString(R.string.playback_error), view.tvErrorMsg.text.toString())
        assertEquals(View.VISIBLE, view.progressBar.visibility)

        presenter.onResumed()
        assertEquals(View.GONE, view.frOverlay.visibility)
        assertEquals(View.GONE, view.tvErrorMsg.visibility)
        assertEquals(View.GONE, view.progressBar.visibility)
    }
}
