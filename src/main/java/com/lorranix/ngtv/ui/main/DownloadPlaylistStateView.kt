/*
 * A full-screen overlay for the playlist's load state, driven through
 * PlaybackContract.PlaybackView. Every show call funnels into show, which sets the spinner,
 * message and retry button together. The stage methods tie the overlay's own visibility to the
 * listener's notifications.
 */
package com.lorranix.ngtv.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorranix.ngtv.mvp.stage.StageView
import io.reactivex.functions.Action
import tv.hls.omegatv.boy.R

/**
 * Covers the screen while the playlist loads or fails: a spinner, a message and, for a missing
 * permission, a retry button. As a stage, startStage shows it and stopStage hides it.
 */
class DownloadPlaylistStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PlaybackContract.PlaybackView {

    private val progress: ProgressBar
    private val message: TextView
    private val retry: Button
    private var stageListener: StageView.OnStageChangedListener? = null

    init {
        View.inflate(context, R.layout.view_download_playlist_state, this)
        // The !! makes a layout missing any of these ids fail at once, during construction.
        progress = findViewById<ProgressBar>(R.id.download_state_progress)!!
        message = findViewById<TextView>(R.id.download_state_message)!!
        retry = findViewById<Button>(R.id.download_state_retry)!!
    }

    override fun showLoading() = show(true, R.string.playlist_loading)

    override fun showIdle() = show(false, 0)

    override fun showNotFound() = show(false, R.string.playlist_not_found)

    override fun showGenericError() = show(false, R.string.playlist_generic_error)

    override fun showSourceError() = show(false, R.string.playlist_source_error)

    override fun showEmptyResult() = show(false, R.string.playlist_empty)

    /**
     * show runs first because it hides the retry button; the button is then made visible again and
     * focused so a remote can press it. Each call replaces the click action.
     */
    override fun showRetry(action: Action) {
        show(false, R.string.playlist_permission_needed)
        retry.setOnClickListener { action.run() }
        retry.visibility = View.VISIBLE
        retry.requestFocus()
    }

    private fun show(loading: Boolean, text: Int) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        // A text of 0 means no message. showIdle hides the spinner, message and button alike,
        // while showLoading shows the spinner and playlist_loading.
        message.visibility = if (text != 0) View.VISIBLE else View.GONE
        if (text != 0) message.setText(text)
        retry.visibility = View.GONE
    }

    override fun stopStage() {
        visibility = View.GONE
        stageListener?.onStageChanged(false)
    }

    override fun startStage() {
        visibility = View.VISIBLE
        stageListener?.onStageChanged(true)
    }

    /**
     * Only VISIBLE counts as active, so INVISIBLE set from elsewhere reads as stopped without the
     * listener being told.
     */
    override fun isStageActive(): Boolean = visibility == View.VISIBLE

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
    }
}
