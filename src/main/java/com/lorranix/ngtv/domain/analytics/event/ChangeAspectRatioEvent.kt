/*
 * Analytics event change_aspect_ratio, carrying only its name and no properties.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class ChangeAspectRatioEvent() : AnalyticsEvent(eventName) {
    companion object {
        private var eventName = "change_aspect_ratio"
    }
}
