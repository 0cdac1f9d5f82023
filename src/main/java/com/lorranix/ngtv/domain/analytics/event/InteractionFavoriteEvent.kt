/*
 * Analytics event interaction_favorite whose action_type property is "add" or "remove".
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class InteractionFavoriteEvent(isAdd: Boolean) : AnalyticsEvent(eventName) {
    companion object {
        private var eventName = "interaction_favorite"
        private var actionTypeKey = "action_type"
        var addValue = "add"
            private set
        var removeValue = "remove"
            private set

        /**
         * Maps the flag to the action text: true gives "add" and false gives "remove".
         */
        fun actionFor(isAdd: Boolean) = if (isAdd) addValue else removeValue
    }

    init {
        putProperty(actionTypeKey, actionFor(isAdd))
    }
}
