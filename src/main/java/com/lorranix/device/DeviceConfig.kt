package com.lorranix.device

/**
 * Built once by DeviceConfigLoader. hasSoftNavBar comes from the excluded-device list, not from
 * measuring the screen.
 */
data class DeviceConfig(

        /**
         * Тип устройства.
         *
         * @see [DeviceType]
         */
        val deviceType: DeviceType,

        /**
         * Разрешение дисплея устройства.
         *
         * @see [ScreenResolution]
         */
        val screenResolution: ScreenResolution,

        /**
         * Язык по умолчанию
         * (двухсимвольный код).
         */
        val language: String,

        /**
         * Признак необходимости скрывать
         * программную системную панель управления
         * (SoftBar).
         */
        val hasSoftNavBar: Boolean
)
