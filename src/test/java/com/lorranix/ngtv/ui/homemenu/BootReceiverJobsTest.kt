/*
 * Sends the boot broadcast in a dpad configuration and checks which activity, if any, the receiver
 * starts. boot writes the start-after-boot preference with commit so it is stored before the
 * broadcast, idles the main looper so the receiver's work is done, and returns the next started
 * activity or null.
 */
package com.lorranix.ngtv.ui.homemenu

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import android.preference.PreferenceManager
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.ui.activity.AuthActivity
import com.lorranix.ngtv.ui.activity.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start after boot, on a set-top box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NGTVApplication::class, qualifiers = "dpad")
class BootReceiverJobsTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun boot(startAfterBoot: Boolean): Intent? {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start_after_boot_enabled", startAfterBoot).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bootStartsTheStartupScreenWithStartAfterBootOn() {
        assertEquals(AuthActivity::class.java.name, boot(true)?.component?.className)
    }

    @Test
    fun bootDoesNothingWithStartAfterBootOffNorOnATelevision() {
        assertNull(boot(false))
        // Both the television UI mode and the leanback feature are set before the second boot.
        shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        // With both set, boot starts nothing even with the preference on.
        assertNull(boot(true))
    }

    @Test
    fun bootStartsNothingWhileAScreenIsOnThoughAnOlderOneOfItsKindStopsAfterIt() {
        // Two GuideActivity instances are started and only the older one is paused and stopped, so
        // the newer one is still on screen at boot.
        val older = Robolectric.buildActivity(GuideActivity::class.java).setup()
        Robolectric.buildActivity(GuideActivity::class.java).setup()
        older.pause().stop()

        assertNull(boot(true))
    }
}
