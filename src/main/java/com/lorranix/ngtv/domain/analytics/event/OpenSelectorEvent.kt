/*
 * Analytics event open_selector_by_keycode with a selected property holding the flag as text,
 * "true" or "false".
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class OpenSelectorEvent(isSelected: Boolean) : AnalyticsEvent(eventName) {
    companion object {
        private var eventName = "open_selector_by_keycode"
        private var selectedKey = "selected"
    }

    init {
        putProperty(selectedKey, isSelected.toString())
    }
}
