package com.lorranix.ngtv.domain.analytics

import com.lorranix.ngtv.AppConfig
import com.lorranix.ngtv.data.preferences.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** A channel switch reaches the analytics log with its source, and only while tracking is on. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun switchWithTracking(on: Boolean): List<String> {
        ShadowLog.clear()
        AnalyticsManager(app, PreferenceStore(app), "user", AppConfig(enableTrackEvents = on)).trackUpDownDpad()
        return ShadowLog.getLogsForTag("Analytics").map { it.msg }
    }

    @Test
    fun channelSwitchIsLoggedOnlyWhileTrackingIsOn() {
        assertEquals(listOf("event switch_channel {source_of_switch=up_down_dpad}"), switchWithTracking(true))
        assertEquals(emptyList<String>(), switchWithTracking(false))
    }
}
