/*
 * Analytics event watch_promo carrying the promo type string in its type_promo property.
 */
package com.lorranix.ngtv.domain.analytics.event

import com.lorranix.core.analytics.AnalyticsEvent

internal class WatchPromoEvent(
        private val typePromo: String
) : AnalyticsEvent("watch_promo") {
    init {
        putProperty("type_promo", typePromo)
    }

    companion object
}
