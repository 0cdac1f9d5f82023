package com.lorranix.system

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.KeyEvent
import androidx.annotation.ChecksSdkIntAtLeast
import com.Anonym.DeviceID
import com.lorranix.device.DeviceType

/**
 * Each check reads live state on every call, except supportedDevice, which is fixed on first
 * access to this object.
 */
object DeviceInfo {

    /**
     * Проверяет, совпадает ли текущая версия Android
     * с версией JELLY BEAN MR1 или новее.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @JvmStatic
    fun isJellyBeanMr1OrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

    /**
     * Проверяет, совпадает ли текущая версия Android
     * с версией KITKAT или новее.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.KITKAT)
    @JvmStatic
    fun isKitKatOrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /**
     * Проверяет, совпадает ли текущая версия Android
     * с версией LOLLIPOP или новее.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.LOLLIPOP)
    @JvmStatic
    fun isLollipopOrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * Проверяет, совпадает ли текущая версия Android
     * с версией MARSHMALLOW или новее.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    @JvmStatic
    fun isMarshmallowOrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Проверяет, совпадает ли текущая версия Android
     * с версией NOUGAT или новее.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    @JvmStatic
    fun isNougatOrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Проверяет, совпадает ли текущая версия Android
     * с версией OREO или новее.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("ObsoleteSdkInt")
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    @JvmStatic
    fun isOreoOrNewer() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Выполнение программного закрытия
     * текущей активности.
     *
     * @param activity [Activity] для завершения.
     */
    @JvmStatic
    fun finishActivity(activity: Activity) {
        activity.finish()
    }

    /**
     * Проверяет, не входит ли текущее устройство
     * в список исключённых устройств.
     *
     * @return [Boolean] значение.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun isSupportedDevice(): Boolean = supportedDevice

    /**
     * Проверяет, является ли устройство Телевизором или абстрактной приставкой.
     *
     * @return [Boolean] значение.
     */
    @JvmStatic
    fun isTelevision(context: Context): Boolean {
        // Needs both television UI mode and the leanback feature; TV mode alone counts as a
        // set-top box.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // A missing UiModeManager makes the comparison false, so the result is false.
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * Проверяет, является ли устройство приставкой (STB или подобными).
     *
     * @return [Boolean] значение.
     */
    @JvmStatic
    fun isSetTopBox(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // Any TV-mode device returns true here, so detectDeviceType must test isTelevision first.
        return if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            true
        } else {
            // Outside TV mode, a device with D-pad navigation is still treated as a set-top box.
            context.resources.configuration.navigation == Configuration.NAVIGATION_DPAD
        }
    }

    /**
     * Проверяет, является ли устройство планшетом по размеру экрана.
     *
     * @return [Boolean] значение.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // Both LARGE and XLARGE count, since XLARGE is numerically above LARGE.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Определяет текущий тип устройства.
     *
     * @return [DeviceType].
     */
    @JvmStatic
    fun detectDeviceType(context: Context): DeviceType {
        // The order decides overlaps: TV before STB, and STB before tablet, so a D-pad tablet
        // reports STB.
        return when {
            isTelevision(context) -> DeviceType.AndroidTv
            isSetTopBox(context) -> DeviceType.STB
            isTablet(context) -> DeviceType.Tablet
            else -> DeviceType.Mobile
        }
    }

    /**
     * Проверяет, соответствует ли заданный код кнопке "Back" ПДУ.
     *
     * @return [Boolean] значение.
     */
    @JvmStatic
    fun isBackKeyCode(keyCode: Int): Boolean {
        // Escape and gamepad B also act as Back, for keyboards and game controllers.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            KeyEvent.KEYCODE_ESCAPE -> true
            KeyEvent.KEYCODE_BUTTON_B -> true
            else -> false
        }
    }

    /**
     * Проверяет, соответствует ли заданный код кнопке "OK" ПДУ.
     *
     * @return [Boolean] значение.
     */
    @JvmStatic
    fun isConfirmKeyCode(keyCode: Int): Boolean {
        // D-pad center, Enter and gamepad A all confirm.
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> true
            KeyEvent.KEYCODE_ENTER -> true
            KeyEvent.KEYCODE_BUTTON_A -> true
            else -> false
        }
    }

    // Вычисляется один раз: текущее устройство не входит в список исключённых.
    private val supportedDevice: Boolean = !hashSetOf(
            "HTC One V",
            "HTC One S",
            "HTC One X",
            "HTC One XL",
            "ngtvX2",
            "NG3128HD"
    ).contains(DeviceID.DevicecID())
}
