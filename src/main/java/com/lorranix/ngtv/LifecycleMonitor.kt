/*
 * Tracks the activity most recently started or resumed, using callbacks from a
 * LifecycleDispatcher. The activity is held only through a weak reference. Pause, stop and destroy
 * clear the reference only when they concern that same instance.
 */
package com.lorranix.ngtv

import android.app.Activity
import android.content.Context
import android.util.Log
import java.lang.ref.WeakReference

class LifecycleMonitor(private val context: Context) {

    /**
     * Returns false both before any activity starts and after the tracked activity has been
     * garbage collected.
     */
    fun hasCurrentActivity() = activityRef?.get() != null

    /**
     * Compares exact classes, so a subclass does not match. Returns false when nothing is tracked.
     */
    fun isCurrentActivity(clazz: Class<out Activity>) = clazz == activityRef?.get()?.javaClass

    private var activityRef: WeakReference<Activity>? = null
    private val dispatcher = LifecycleDispatcher(context).also { it.setListener(LifecycleCallbacks()) }

    private fun setCurrentActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        Log.i("LifecycleMonitor", "setCurrentActivity: ${activity::class.java.simpleName} $activity")
    }

    /**
     * Matches by instance, so an older activity of the same class never clears a newer one.
     */
    private fun resetCurrentActivityIfSame(activity: Activity) {
        Log.i("LifecycleMonitor", "resetCurrentActivityIfSame: ${activity::class.java.simpleName}")
        if (activityRef?.get() === activity) {
            activityRef = null
        }
    }

    inner class LifecycleCallbacks : LifecycleDispatcher.Listener() {
        override fun onActivityStarted(activity: Activity) {
            setCurrentActivity(activity)
        }

        /**
         * When activity A opens B, A's stop can arrive after B has started. The identity check
         * then keeps B tracked.
         */
        override fun onActivityStopped(activity: Activity) {
            resetCurrentActivityIfSame(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            setCurrentActivity(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            resetCurrentActivityIfSame(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            resetCurrentActivityIfSame(activity)
        }
    }

    companion object
}
