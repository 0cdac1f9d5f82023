/*
 * Sets Robolectric's UI mode, the leanback feature and resource qualifiers, and checks which
 * DeviceType detectDeviceType returns for each.
 */
package com.lorranix.system

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.lorranix.device.DeviceType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device type decides TV or mobile behaviour: TV mode with leanback, then STB, tablet, phone. */
@RunWith(RobolectricTestRunner::class)
class DeviceTypeTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun televisionWithLeanbackIsAndroidTvAndWithoutItASetTopBox() {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        // Television mode without the leanback feature gives STB, and adding the feature makes the
        // same device AndroidTv.
        assertEquals(DeviceType.STB, DeviceInfo.detectDeviceType(context))
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        assertEquals(DeviceType.AndroidTv, DeviceInfo.detectDeviceType(context))
    }

    @Test
    @Config(qualifiers = "dpad")
    fun dpadNavigationOutsideTvModeIsASetTopBox() {
        // The dpad qualifier gives D-pad navigation in the normal UI mode, which still counts as
        // STB.
        assertEquals(DeviceType.STB, DeviceInfo.detectDeviceType(context))
    }

    @Test
    @Config(qualifiers = "large")
    fun largeTouchScreenIsATablet() {
        // A large screen without D-pad navigation is a tablet.
        assertEquals(DeviceType.Tablet, DeviceInfo.detectDeviceType(context))
    }

    @Test
    fun normalScreenIsAPhone() {
        // Robolectric's default configuration, a normal-size touch screen, gives Mobile.
        assertEquals(DeviceType.Mobile, DeviceInfo.detectDeviceType(context))
    }
}
