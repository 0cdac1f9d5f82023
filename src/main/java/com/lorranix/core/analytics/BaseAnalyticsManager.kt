/*
 * start hands control to the subclass's initManager, and each track method writes one line to the
 * device log. setUserId goes through trackUserId, so both produce the same line.
 */
package com.lorranix.core.analytics

import android.app.Application
import android.util.Log

/**
 * A plain analytics back end: the user id, user properties and events go to the device log under
 * the tag "Analytics". Subclasses send their first id and properties in initManager, which start
 * calls.
 */
abstract class BaseAnalyticsManager {

    var isDebug = false

    var isEnable = true

    abstract fun initManager()

    fun start(application: Application) {
        initManager()
    }

    fun setUserId(userId: String) {
        trackUserId(userId)
    }

    fun trackUserId(userId: String) {
        Log.i(TAG, "user_id = $userId")
    }

    fun trackUserProperty(key: String, value: String) {
        Log.i(TAG, "user property $key = $value")
    }

    /**
     * Logs the properties map's own text form, in insertion order, e.g. "event play {channel=5,
     * source=menu}".
     */
    fun trackEvent(event: AnalyticsEvent) {
        Log.i(TAG, "event ${event.name} ${event.properties}")
    }

    companion object {
        private const val TAG = "Analytics"
    }
}
