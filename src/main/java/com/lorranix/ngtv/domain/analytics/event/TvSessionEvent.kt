/*
 * Analytics event tv_session copying four figures from a TvWatchTracker session into duration_sec,
 * watched, buffering_count and error, passed as their own types rather than as text.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent
import com.lorranix.ngtv.ui.screen.debug.TvWatchTracker

internal class TvSessionEvent(
        tvSession: TvWatchTracker.TvSession
) : AnalyticsEvent("tv_session") {
    init {
        putProperty("duration_sec", tvSession.durationSec)
        putProperty("watched", tvSession.watchedChannel)
        putProperty("buffering_count", tvSession.bufferingCount)
        putProperty("error", tvSession.errorCount)
    }

    companion object
}
