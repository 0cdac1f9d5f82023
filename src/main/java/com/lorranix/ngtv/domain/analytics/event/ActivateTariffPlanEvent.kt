/*
 * Analytics event named activate_tariff_plan, sent with no extra properties.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

/**
 * Пользователь активировал тариф
 */
internal class ActivateTariffPlanEvent : AnalyticsEvent("activate_tariff_plan") {
    companion object
}
