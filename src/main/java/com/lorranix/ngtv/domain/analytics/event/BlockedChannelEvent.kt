/*
 * Analytics event interaction_blocked_channel whose only property, action_type, holds the action
 * string given at construction.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class BlockedChannelEvent(private var actionType: String) : AnalyticsEvent(eventName) {
    companion object {
        private var eventName = "interaction_blocked_channel"
        private const val nameChannelKey = "NAME_CHANNEL"
        private var actionTypeKey = "action_type"
    }

    init {
        putProperty(actionTypeKey, actionType)
    }
}
