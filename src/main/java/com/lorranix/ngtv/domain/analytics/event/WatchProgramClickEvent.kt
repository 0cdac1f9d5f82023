/*
 * Analytics event watch_program_click with an available property holding the flag as the text
 * "true" or "false".
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class WatchProgramClickEvent(
        isAvailible: Boolean
) : AnalyticsEvent("watch_program_click") {
    init {
        putProperty("available", isAvailible.toString())
    }

    companion object
}
