/*
 * Analytics event view_epg_content with one content_name property; callers pass listEpgValue or
 * detailTelecastValue, which only the companion itself can reassign.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class EpgContentEvent(typeContent: String) : AnalyticsEvent(eventName) {
    companion object {
        private var eventName = "view_epg_content"
        private var contentNameKey = "content_name"
        var listEpgValue = "list_epg"
            private set
        var detailTelecastValue = "detail_telecast"
            private set
    }

    init {
        putProperty(EpgContentEvent.contentNameKey, typeContent)
    }
}
