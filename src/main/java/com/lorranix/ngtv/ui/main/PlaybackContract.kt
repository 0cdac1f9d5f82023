/*
 * Declares the contract between the playlist-state presenter and its view: the view has one show
 * method per download state plus a retry control, and the presenter holds a nullable view
 * reference and a composite of Rx subscriptions. attachView stores the view before calling
 * onViewAttached, so a subclass can already read view() there. Subclasses register subscriptions
 * with addDisposable, and startPlayback drops them all before a new run begins.
 */
package com.lorranix.ngtv.ui.main

import android.content.Intent
import com.lorranix.ngtv.mvp.stage.StageView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

/**
 * The playback screen's presenter and the view that shows the playlist's download state.
 */
interface PlaybackContract {

    interface PlaybackView : StageView {
        fun showLoading()
        fun showIdle()
        fun showNotFound()
        fun showGenericError()
        fun showSourceError()
        fun showEmptyResult()

        /**
         * Shows a retry control that runs the action.
         */
        fun showRetry(action: Action)
    }

    abstract class Presenter : StageView {
        /**
         * Null until attachView, and again whenever a subclass passes null to setView, so every
         * caller of view() must handle null.
         */
        private var view: PlaybackView? = null
        /**
         * clear() in startPlayback disposes the held subscriptions but leaves the composite open
         * for new ones.
         */
        private val disposables = CompositeDisposable()

        abstract fun handleIntent(intent: Intent)

        abstract fun reinitialize()

        /**
         * Keeps the view, then tells the subclass.
         */
        fun attachView(view: PlaybackView) {
            setView(view)
            onViewAttached(view)
        }

        abstract fun onViewAttached(view: PlaybackView)

        abstract fun detachView(view: PlaybackView)

        abstract fun unbindView()

        protected fun view(): PlaybackView? = view

        protected fun setView(view: PlaybackView?) {
            this.view = view
        }

        protected fun addDisposable(disposable: Disposable) {
            disposables.add(disposable)
        }

        /**
         * Starts a new run: the subscriptions of the last one are disposed.
         */
        protected fun startPlayback() {
            disposables.clear()
        }

        protected fun log(message: String) {
            // Logging is disabled: messages are discarded.
        }
    }
}
