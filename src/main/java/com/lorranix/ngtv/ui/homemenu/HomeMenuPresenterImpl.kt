/*
 * Forwards stage calls to the attached view and reports not active when no view is attached. The
 * stage listener is stored here so it outlives view changes: attachView hands it to each new view,
 * and detachView clears it on the old view before dropping it.
 */
package com.lorranix.ngtv.ui.homemenu

import com.lorranix.ngtv.mvp.stage.StageView

class HomeMenuPresenterImpl : HomeMenuContract.HomeMenuPresenter {

    private var view: HomeMenuContract.HomeMenuView? = null

    private var stageListener: StageView.OnStageChangedListener? = null

    override fun isStageActive(): Boolean {
        return view?.isStageActive() ?: false
    }

    override fun startStage() {
        view?.startStage()
    }

    override fun stopStage() {
        view?.stopStage()
    }

    override fun attachView(view: HomeMenuContract.HomeMenuView) {
        this.view = view
        view.setOnStageChangedListener(stageListener)
    }

    override fun detachView() {
        view?.setOnStageChangedListener(null)
        view = null
    }

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
        view?.setOnStageChangedListener(listener)
    }
}
