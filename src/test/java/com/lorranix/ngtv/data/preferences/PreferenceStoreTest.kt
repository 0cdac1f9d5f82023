/*
 * Writes the start-after-boot setting through the store from the app graph. It checks the raw
 * default SharedPreferences, the store's getter and its observable.
 */
package com.lorranix.ngtv.data.preferences

import android.preference.PreferenceManager
import com.lorranix.ngtv.AppHarness
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A setting: written, read back by its key, and seen by its observer. */
@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    private val harness = AppHarness()

    @After
    fun stop() = harness.stop()

    @Test
    fun startAfterBootIsStoredUnderItsKeyAndItsObserverSeesTheChange() {
        val store = harness.graph<PreferenceStore>("preferenceStoreProvider")
        // Subscribing before the write makes the observer record the current false, then the new
        // true.
        val seen = store.observeStartAfterBootEnabled().test()

        store.setStartAfterBootEnabled(true)
        // Runs the main looper so that work posted there has run before the checks.
        harness.idle()

        assertTrue(PreferenceManager.getDefaultSharedPreferences(harness.app).getBoolean("start_after_boot_enabled", false))
        assertTrue(store.isStartAfterBootEnabled)
        seen.assertValues(false, true)
    }
}
