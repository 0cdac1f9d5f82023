/*
 * Measures the physical screen and drives full-screen system UI. The width and height getters feed
 * lookups such as the resolution match in DeviceConfigLoader. setImmersiveMode adds the window
 * full-screen flag and then delegates to applyImmersiveFlags. hasNavigationBar infers a software
 * bar from screen metrics or, on older releases, from missing hardware keys.
 */
package com.lorranix.system

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

object DisplayHelper {
    /**
     * Текущая ширина экрана в пикселях.
     *
     * @param context [Context].
     * @return ширина в [px].
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            val point = Point()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getRealSize reports the whole panel including system bars. getSize, used on
                // older releases, excludes those bars.
                wm.defaultDisplay.getRealSize(point)
            } else {
                wm.defaultDisplay.getSize(point)
            }
            return point.x
        }
        // Reached only when no WindowManager service is available; these metrics describe the
        // app's display area, not the full panel.
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Текущая высота экрана в пикселях.
     *
     * @param context [Context].
     * @return высота в [px].
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            val point = Point()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.defaultDisplay.getRealSize(point)
            } else {
                wm.defaultDisplay.getSize(point)
            }
            return point.y
        }
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Устанавливает Immersive Mode для переданной в аргумент [Activity].
     *
     * @param activity        контекст.
     * @param enable          true - скрыть системные панели, false - показать.
     */
    @JvmStatic
    fun setImmersiveMode(activity: Activity, enable: Boolean) {
        // Immersive mode, full screen.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        applyImmersiveFlags(activity, enable)
    }

    /**
     * Применяет флаги системного UI к окну [Activity].
     */
    fun applyImmersiveFlags(activity: Activity, enable: Boolean) {
        // Both layout flags are always set, so content is laid out behind the system bars even
        // when enable is false.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (enable) {
            if (DeviceInfo.isKitKatOrNewer()) {
                flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE
            }
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
            // Навигационная панель скрывается только на устройствах вне списка исключений.
            if (DeviceInfo.isSupportedDevice()) {
                // On devices in DeviceInfo's exclusion list the navigation bar stays visible, and
                // only the status bar is hidden.
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                flags = flags or View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
        }
        val decorView = activity.window.decorView
        // This assignment replaces all earlier flags, so calling with enable false brings both
        // bars back while keeping the two layout flags.
        decorView.systemUiVisibility = flags
    }

    /**
     * Проверяет наличие программной навигационной панели.
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val windowManager = activity.windowManager
            val d = windowManager.defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            d.getRealMetrics(realDisplayMetrics)

            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            d.getMetrics(displayMetrics)

            val displayHeight = displayMetrics.heightPixels
            val displayWidth = displayMetrics.widthPixels
            // getMetrics excludes areas such as a navigation bar, while real metrics cover the
            // whole panel. Any gap, for example a real height of 1920 against 1794, returns true.
            return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
        } else {
            val hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            // Before JELLY_BEAN_MR1, a device with neither a permanent menu key nor a hardware
            // back key is assumed to show a software bar.
            return !hasMenuKey && !hasBackKey
        }
    }
}
