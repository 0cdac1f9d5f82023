/*
 * Analytics event watching_tv describing one watched record together with its buffering, tuning
 * and error figures.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent
import com.lorranix.ngtv.ui.screen.debug.TvWatchTracker
import java.util.concurrent.TimeUnit

internal class WatchingTvEvent(
        watchedRecord: TvWatchTracker.WatchedRecord,
        bufferingMs: Long,
        tuningMs: Long,
        errorCount: Int
) : AnalyticsEvent("watching_tv") {
    init {
        putProperty("channel_title", watchedRecord.title)
        // toSeconds rounds down, so a durationMs of 1999 is reported as 1; buffering on the next
        // line is converted the same way.
        putProperty("duration_sec", TimeUnit.MILLISECONDS.toSeconds(watchedRecord.durationMs).toInt())
        putProperty("buffering_sec", TimeUnit.MILLISECONDS.toSeconds(bufferingMs).toInt())
        // Tuning stays in milliseconds, unlike the two seconds fields above.
        putProperty("tuning_ms", tuningMs.toInt())
        putProperty("error", errorCount)
    }

    companion object {}

    /**
     * Prints the property map rather than the event name.
     */
    override fun toString() = properties.toString()
}
