/*
 * Drives a view_state layout as the StateView of a dialog body, switching a progress bar against
 * an error icon and text. showException fills the text and reveals the error parts in one call.
 */
package com.lorranix.ngtv.ui.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import tv.hls.omegatv.boy.R

/**
 * Starts showing progress; an error hides the progress and shows the icon and message.
 */
class BaseStateView(context: Context) : FrameLayout(context), StateView {

    private val progressBar: ProgressBar
    private val ivError: ImageView
    private val tvErrorMsg: TextView

    init {
        View.inflate(context, R.layout.view_state, this)
        progressBar = findViewById(R.id.error_view_progress_bar)
        ivError = findViewById(R.id.error_view_iv_error)
        tvErrorMsg = findViewById(R.id.error_view_tv_error_msg)
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
        ivError.visibility = View.GONE
        tvErrorMsg.visibility = View.GONE
    }

    override fun showError() {
        progressBar.visibility = View.GONE
        ivError.visibility = View.VISIBLE
        tvErrorMsg.visibility = View.VISIBLE
    }

    /**
     * Changes no visibility, so after showProgress the new text and icon stay hidden until
     * showError runs.
     */
    override fun showMessage(message: String, icon: Int) {
        tvErrorMsg.text = message
        ivError.setImageResource(icon)
    }

    override fun showException(error: Throwable) {
        showError()
        // A Throwable with a null message, such as IOException(), shows its simple class name,
        // here IOException; the icon stays as last set.
        tvErrorMsg.text = error.message ?: error.javaClass.simpleName
    }
}
