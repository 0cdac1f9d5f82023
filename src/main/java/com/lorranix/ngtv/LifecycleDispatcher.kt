/*
 * Registers itself with the application when constructed, and passes five activity events on to
 * one listener. Created and save-state events are not passed on. With no listener set, events are
 * dropped, and each setListener call replaces the previous listener.
 */
package com.lorranix.ngtv

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Registers for the application's activity lifecycle callbacks and forwards start, resume, pause,
 * stop and destroy to its listener.
 */
class LifecycleDispatcher(context: Context) : Application.ActivityLifecycleCallbacks {

    private var listener: Listener? = null

    /**
     * Registration lasts as long as the application. The cast requires the application context to
     * be an Application, or it throws ClassCastException.
     */
    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Not passed on; Listener has no callback for creation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        listener?.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        listener?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        listener?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        listener?.onActivityStopped(activity)
    }

    /**
     * Not passed on either; the listener never sees saved state.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        listener?.onActivityDestroyed(activity)
    }

    /**
     * Override only the events wanted; the others do nothing.
     */
    abstract class Listener {
        open fun onActivityStarted(activity: Activity) {}
        open fun onActivityResumed(activity: Activity) {}
        open fun onActivityPaused(activity: Activity) {}
        open fun onActivityStopped(activity: Activity) {}
        open fun onActivityDestroyed(activity: Activity) {}
    }
}
