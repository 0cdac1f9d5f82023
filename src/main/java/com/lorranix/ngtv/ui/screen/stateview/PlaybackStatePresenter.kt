/*
 * Each playback event maps to a fixed sequence of calls on the bound view, and until bindErrorView
 * is called every event is dropped by the null-safe calls. The error and locked states reset
 * first, cover the video and then show text. Buffering and playback events only start or stop the
 * spinner stage.
 */
package com.lorranix.ngtv.ui.screen.stateview

import android.view.View
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.ui.screen.ScreenContract
import tv.hls.omegatv.boy.R

/**
 * Turns the screen's playback events into the state view: a spinner while a channel tunes or
 * buffers, the error (no connection, or the stream failed and is tried again) and the locked
 * channel's message, cleared once the stream plays.
 */
class PlaybackStatePresenter(
    private val connectivityChecker: ConnectivityChecker
) : ScreenContract.ScreenStateContract.StateListener, ScreenContract.ScreenStateContract.ErrorStateHandler {

    private var view: ScreenContract.ScreenStateContract.ControlsListener? = null

    override fun bindErrorView(errorStateView: ScreenContract.ScreenStateContract.ControlsListener) {
        view = errorStateView
    }

    /**
     * Clears the error and the spinner.
     */
    override fun onErrorRetry() {
        view?.apply {
            resetContent()
            showContent()
        }
    }

    override fun onChannelSwitch() {
        view?.apply {
            resetContent()
            showContent()
            startStage()
        }
    }

    /**
     * Connectivity is read when the error arrives, not taken from the exception: online gives
     * playback_error, offline gives playback_no_connection, and the retry spinner is shown with
     * either.
     */
    override fun onError(e: Exception) {
        view?.apply {
            resetContent()
            hideContent()
            showMessage(text(if (connectivityChecker.isOnline()) R.string.playback_error else R.string.playback_no_connection))
            showRetry()
        }
    }

    override fun onPlaybackStarted() {
        view?.startStage()
    }

    override fun onBufferingStarted() {
        view?.startStage()
    }

    override fun onBufferingFinished() {
        view?.stopStage()
    }

    override fun onIdle() {
        view?.stopStage()
    }

    override fun onPaused() {
        view?.stopStage()
    }

    override fun onResumed() {
        onErrorRetry()
    }

    override fun onLockedPreview() {
        view?.apply {
            resetContent()
            hideContent()
            showMessage(text(R.string.playback_channel_locked))
        }
    }

    /**
     * Strings come from the bound view's resources, so that view must be a View; this is only
     * reached inside view?.apply, so view is set.
     */
    private fun text(id: Int): String = (view as View).resources.getString(id)
}
