/*
 * Pairs the About page's view with a presenter whose binding hook, onViewBound, is forwarded to
 * the abstract onViewAttached. Concrete presenters therefore implement only onViewAttached and the
 * two open actions.
 */
package com.lorranix.ngtv.ui.homemenu.about

import com.lorranix.ngtv.mvp.base.BasePresenter
import com.lorranix.ngtv.mvp.base.BaseView

/**
 * The About page: the device's serial, the app version, the privacy page and the tutorial.
 */
interface AboutAppContract {

    interface View : BaseView {
        fun showUsername(un: String)
        fun showVersion(version: String)
        fun showPrivacyPolicyButton()
    }

    abstract class Presenter : BasePresenter<View>() {
        fun attachView(view: View) = bindView(view)

        override fun onViewBound(view: View) = onViewAttached(view)

        abstract fun onViewAttached(view: View)

        open fun detachView() = clearDisposables()

        abstract fun openPrivacyPolicy()
        abstract fun openGuide()
    }
}
