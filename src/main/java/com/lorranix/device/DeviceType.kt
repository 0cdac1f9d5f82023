package com.lorranix.device

/**
 * Список поддерживаемых типов устройств.
 */
enum class DeviceType {
    /**
     * Android ТВ приставка или смарт-телевизор.
     */
    AndroidTv,

    /**
     * Приставка (Set Top Box).
     */
    STB,

    /**
     * Android-смартфон.
     */
    Mobile,

    /**
     * Android-планшет.
     */
    Tablet
}
