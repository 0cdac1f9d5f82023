/*
 * Three app switches. Tracking and crash reporting default on, and advanced debugging defaults
 * off.
 */
package com.lorranix.ngtv

data class AppConfig(
    val enableTrackEvents: Boolean = true,
    val enableCrashReporting: Boolean = true,
    val advanceDebugging: Boolean = false
)
