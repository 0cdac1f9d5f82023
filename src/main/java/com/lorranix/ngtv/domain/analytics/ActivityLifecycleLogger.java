/*
 * Turns Android activity lifecycle callbacks into one-line "UI" log events. Each callback except
 * save-instance-state passes a fixed event name to logLifecycle. That method uses the activity's
 * simple class name as the target and sends the event at once. Once registered with the
 * Application, every activity's transitions appear as lines like "UI:SomeActivity->ON_RESUMED".
 */
package com.lorranix.ngtv.domain.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logLifecycle(activity, "ON_CREATED");
    }

    @Override public void onActivityStarted(Activity activity) {
        logLifecycle(activity, "ON_STARTED");
    }

    @Override public void onActivityResumed(Activity activity) {
        logLifecycle(activity, "ON_RESUMED");
    }

    @Override public void onActivityPaused(Activity activity) {
        logLifecycle(activity, "ON_PAUSED");
    }

    @Override public void onActivityStopped(Activity activity) {
        logLifecycle(activity, "ON_STOPPED");
    }

    /**
     * Saving instance state is deliberately not logged, so this callback has an empty body.
     */
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
        logLifecycle(activity, "ON_DESTROYED");
    }

    /**
     * Because a target is set, the builder joins target and action with "->" rather than ":".
     */
    private void logLifecycle(Activity activity, String lifecycleEvent) {
        new Logger.EventBuilder()
                .setCategory("UI")
                .setTarget(activity.getClass().getSimpleName())
                .setAction(lifecycleEvent)
                .send();
    }
}
