/*
 * Analytics event switch_channel that records in source_of_switch which control started the
 * switch.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

/**
 * Событие переключения канала
 */
internal class SwitchChannelEvent(
        source: String
) : AnalyticsEvent("switch_channel") {
    init {
        putProperty("source_of_switch", source)
    }

    companion object
}
