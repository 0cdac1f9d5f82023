/*
 * Contract for the clock overlay. The view shows and hides itself and takes a stage-change
 * listener. The abstract presenter maps the StageView calls onto its own show, hide and isShown.
 */
package com.lorranix.ngtv.ui.clock

import com.lorranix.ngtv.mvp.base.BaseView
import com.lorranix.ngtv.mvp.stage.StageView

/**
 * The clock shown over the playback screen while a menu is open.
 */
interface ClockContract {

    interface View : BaseView {
        fun isShown(): Boolean
        fun show()
        fun hide()
        fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?)
    }

    /**
     * As a stage, startStage shows the clock, stopStage hides it and isStageActive tells whether
     * it is shown.
     */
    abstract class Presenter : StageView {
        /**
         * Public and nullable. Nothing here sets it, so subclasses or callers own filling and
         * clearing it.
         */
        var view: View? = null

        abstract fun attachView(view: BaseView)
        abstract fun isShown(): Boolean
        abstract fun show()
        abstract fun hide()
        abstract fun unbindView()

        override fun startStage() = show()

        override fun stopStage() = hide()

        override fun isStageActive(): Boolean = isShown()
    }
}
