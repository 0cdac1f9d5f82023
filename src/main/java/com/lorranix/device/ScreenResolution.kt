/*
 * Gives each named screen size its width and height, with the width always the larger of the two.
 */
package com.lorranix.device

/**
 * Screen sizes that DeviceConfigLoader matches exactly; any other size is taken as FULL_HD.
 */
enum class ScreenResolution(val width: Int, val height: Int) {
    HD(1280, 720),
    FULL_HD(1920, 1080),
    ULTRA_HD(3840, 2160)
}
