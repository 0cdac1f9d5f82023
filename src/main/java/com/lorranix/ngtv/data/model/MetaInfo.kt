/*
 * Takes a snapshot of the device's build fields as one value. create reads them at call time, and
 * @JvmStatic lets Java call MetaInfo.create().
 */
package com.lorranix.ngtv.data.model

import android.os.Build

/**
 * What the device tells about itself; DeviceInfo sends it as Base64 JSON.
 */
data class MetaInfo(val manufacturer: String, val model: String, val osVersion: String, val sdk: Int) {
    companion object {
        @JvmStatic
        fun create() = MetaInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
    }
}
