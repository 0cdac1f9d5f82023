/*
 * Shows and hides a clock view with fade animations and reports each change to an optional
 * stage-change listener: true on show, false on hide.
 */
package com.lorranix.ngtv.ui.clock

import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.LifecycleOwner
import com.lorranix.ngtv.mvp.stage.StageView.OnStageChangedListener
import com.lorranix.ngtv.mvp.toLifecycleOwner
import com.lorranix.util.isVisible
import tv.hls.omegatv.boy.R

class ClockView(private val view: View) : ClockContract.View {

    private var stageChangedListener: OnStageChangedListener? = null

    /**
     * Derived from the view's context on every access rather than stored.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = view.context.toLifecycleOwner()

    override fun isShown(): Boolean = view.isVisible

    override fun show() {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.fade_in))
        // The view is brought to the front before it becomes visible, so the fading-in clock is
        // drawn above its sibling views.
        view.bringToFront()
        view.isVisible = true
        stageChangedListener?.onStageChanged(true)
    }

    override fun hide() {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.fade_out))
        // Visibility changes right after the fade-out starts, without waiting for the animation to
        // end.
        view.isVisible = false
        stageChangedListener?.onStageChanged(false)
    }

    override fun setOnStageChangedListener(listener: OnStageChangedListener?) {
        stageChangedListener = listener
    }
}
