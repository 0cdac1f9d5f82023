/*
 * Home menu view and presenter types; both are stage views, and the presenter also attaches a
 * view.
 */
package com.lorranix.ngtv.ui.homemenu

import com.lorranix.ngtv.mvp.stage.StageView

interface HomeMenuContract {
    interface HomeMenuView : StageView
    interface HomeMenuPresenter : StageView {
        fun attachView(view: HomeMenuView)

        fun detachView()
    }
}
