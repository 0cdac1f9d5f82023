/*
 * Drops the keys of the device-list map and passes its values on to BlockedDeviceChecker.
 */
package com.lorranix.ngtv.auth.domain

import io.reactivex.functions.Function

internal object AuthValuesExtractor : Function<Map<String, String>, Collection<String>> {
    override fun apply(devices: Map<String, String>): Collection<String> {
        return devices.values
    }
}
