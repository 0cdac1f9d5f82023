/*
 * Wraps a clock view, passing show, hide and visibility checks through to it. It relays the view's
 * stage-change events to a listener held by the presenter, so that listener can be set before or
 * after a view is bound.
 */
package com.lorranix.ngtv.ui.clock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.lorranix.ngtv.mvp.stage.StageView.OnStageChangedListener
import com.lorranix.ngtv.mvp.base.BaseView

class ClockPresenter : ClockContract.Presenter() {

    private var stageChangedListener: OnStageChangedListener? = null

    override fun attachView(view: BaseView) {
        bindView(view as ClockContract.View)
    }

    override fun isShown() = view?.isShown() ?: false

    fun bindView(view: ClockContract.View) {
        this.view = view
        view.setOnStageChangedListener(object : OnStageChangedListener {
            override fun onStageChanged(focus: Boolean) {
                stageChangedListener?.onStageChanged(focus)
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun unbindView() {
        view?.setOnStageChangedListener(null)
        view = null
    }

    override fun show() {
        view?.show()
    }

    override fun hide() {
        view?.hide()
    }

    override fun setOnStageChangedListener(listener: OnStageChangedListener?) {
        stageChangedListener = listener
    }
}
