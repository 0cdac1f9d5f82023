package com.lorranix.device

import android.content.Context
import com.lorranix.system.DeviceInfo
import com.lorranix.system.DisplayHelper
import java.util.Locale

/**
 * Производит сбор информации
 * о характеристиках конкретного
 * устройства (спецификация Device Config).
 */
class DeviceConfigLoader(context: Context) {

    /**
     * Результат работы
     * [DeviceConfigLoader].
     */
    val config: DeviceConfig

    /**
     * Операции:
     *
     * - определение типа устройства;
     * - определение разрешения экрана;
     * - определение языка по умолчанию;
     * - определение необходимости отображения SoftBar.
     */
    init {
        // Everything here is read once at construction, so later rotation or locale changes never
        // reach config.
        val deviceType = DeviceInfo.detectDeviceType(context)

        val screenWidth = DisplayHelper.getScreenWidth(context)
        val screenHeight = DisplayHelper.getScreenHeight(context)
        // Width and height must both match exactly. Any other size, including a swapped pair that
        // is not itself listed, falls back to FULL_HD.
        val resolution = ScreenResolution.values().firstOrNull {
            screenWidth == it.width && screenHeight == it.height
        } ?: ScreenResolution.FULL_HD
        val language = Locale.getDefault().language

        val hasSoftNavBar = DeviceInfo.isSupportedDevice()

        config = DeviceConfig(deviceType, resolution, language, hasSoftNavBar)
    }
}
