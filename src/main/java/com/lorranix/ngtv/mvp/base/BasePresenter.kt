/*
 * Holds the view passed to bindView and registers itself as an observer of that view's lifecycle,
 * unregistering itself when the lifecycle is destroyed. It also collects Rx subscriptions for
 * later disposal. bindView stores the view and adds the observer before calling onViewBound, so
 * subclasses can already use getView there.
 */
package com.lorranix.ngtv.mvp.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<V : BaseView> : LifecycleObserver, Presenter<V> {

    private val tag: String = javaClass.simpleName
    private var view: V? = null
    private var disposables: CompositeDisposable? = null

    init {
        logMessage("init()")
    }

    protected fun setView(view: V?) {
        this.view = view
        registerLifecycle()
    }

    open fun bindView(view: V) {
        logMessage("bindView=${view.hashCode()}")
        setView(view)
        onViewBound(view)
    }

    open fun registerLifecycle() {
        view?.lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * This only removes the observer. The view reference and any disposables stay until
     * clearDisposables or a new bindView.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        logMessage("onDestroy")
        owner.lifecycle.removeObserver(this)
    }

    abstract fun onViewBound(view: V)

    protected fun getView(): V? = view

    protected fun addDisposable(disposable: Disposable) {
        if (disposables == null) disposables = CompositeDisposable()
        disposables?.add(disposable)
    }

    protected fun clearDisposables() {
        logMessage("unDispose")
        disposables?.dispose()
        // A disposed CompositeDisposable disposes anything added to it later, so nulling it lets
        // the next addDisposable build a fresh one.
        disposables = null
    }

    protected fun getTag(): String = tag

    protected fun logMessage(msg: String) {
        // Logging is disabled: messages are discarded.
    }

}
