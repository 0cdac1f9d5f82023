/*
 * Calls one tracking method on the app's analytics and reads back the messages logged under the
 * Analytics tag, with tracking on and off.
 */
package com.lorranix.ngtv.domain.analytics

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** A channel switch reaches the analytics log with its properties, and only while tracking is on. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {

    private val analytics = LoggerHelper.getAppAnalytics()

    private fun switchChannel(): List<String> {
        // Clearing first leaves only this call's messages in the log.
        ShadowLog.clear()
        analytics.trackUpDownDpad()
        return ShadowLog.getLogsForTag("Analytics").map { it.msg }
    }

    @Test
    fun channelSwitchIsLoggedOnlyWhileTrackingIsOn() {
        assertEquals(listOf("event switch_channel {source_of_switch=up_down_dpad}"), switchChannel())

        analytics.isEnable = false
        // The finally block turns tracking back on whatever the assertion does, so the flag is not
        // left off.
        try {
            assertEquals(emptyList<String>(), switchChannel())
        } finally {
            analytics.isEnable = true
        }
    }
}
