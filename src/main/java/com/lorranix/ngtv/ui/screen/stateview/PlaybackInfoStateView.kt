/*
 * A FrameLayout that inflates its own layout and changes it only through the screen's
 * ControlsListener calls, so callers pick states and never touch the child views. Two parts change
 * on their own. The dark overlay is set by showContent and hideContent. The info container, with
 * its icon, message, spinner and button, is set by the other calls. resetContent clears the
 * message parts but leaves the container and the overlay as they are, so a caller resets first and
 * then picks a state. The stage counts as active exactly while the spinner is visible, whichever
 * call made it so.
 */
package com.lorranix.ngtv.ui.screen.stateview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.ui.screen.ScreenContract
import tv.hls.omegatv.boy.R

/**
 * The playback state over the video: a spinner while the stream loads or buffers, and a message
 * on a dark overlay when it fails or the channel is locked. As a stage, startStage shows the
 * spinner and stopStage hides it.
 */
class PlaybackInfoStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ScreenContract.ScreenStateContract.ControlsListener {

    /**
     * All six views are looked up by ButterKnife.bind in init; they are lateinit, so reading one
     * before that throws.
     */
    @BindView(R.id.error_view_info_container) lateinit var infoContainer: ViewGroup
    @BindView(R.id.error_view_iv_error) lateinit var ivError: ImageView
    @BindView(R.id.error_view_tv_error_msg) lateinit var tvErrorMsg: TextView
    @BindView(R.id.error_view_progress_bar) lateinit var progressBar: ProgressBar
    @BindView(R.id.error_view_btn_error_view_action) lateinit var btnAction: Button
    @BindView(R.id.info_view_overlay) lateinit var frOverlay: FrameLayout

    private var stageListener: StageView.OnStageChangedListener? = null

    init {
        View.inflate(context, R.layout.view_playback_state, this)
        // Binding must come after inflate, or the ids would not be found among this view's
        // children.
        ButterKnife.bind(this)
    }

    /**
     * The video shows: the overlay is lifted.
     */
    override fun showContent() {
        frOverlay.visibility = View.GONE
    }

    override fun hideContent() {
        frOverlay.visibility = View.VISIBLE
    }

    override fun showMessage(text: String) {
        infoContainer.visibility = View.VISIBLE
        ivError.visibility = View.VISIBLE
        tvErrorMsg.text = text
        tvErrorMsg.visibility = View.VISIBLE
    }

    override fun setControlsEnabled(enabled: Boolean) {
        btnAction.isEnabled = enabled
    }

    /**
     * Shows that the stream is tried again: the spinner turns with the message.
     */
    override fun showRetry() {
        infoContainer.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Clears the message and the spinner.
     */
    override fun resetContent() {
        ivError.visibility = View.GONE
        tvErrorMsg.text = null
        tvErrorMsg.visibility = View.GONE
        progressBar.visibility = View.GONE
        btnAction.visibility = View.GONE
    }

    /**
     * Only the spinner goes; the message and the container stay visible.
     */
    override fun stopStage() {
        progressBar.visibility = View.GONE
        stageListener?.onStageChanged(false)
    }

    override fun startStage() {
        infoContainer.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        stageListener?.onStageChanged(true)
    }

    override fun isStageActive(): Boolean = progressBar.visibility == View.VISIBLE

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
    }
}
