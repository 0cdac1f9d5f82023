/*
 * Emits true when this device's DeviceID.DevicecID() value appears among the listed values, and
 * false otherwise, including for an empty list.
 */
package com.lorranix.ngtv.auth.domain

import io.reactivex.functions.Function
import io.reactivex.Single
import com.Anonym.DeviceID

internal object BlockedDeviceChecker : Function<Collection<String>, Single<Boolean>> {
    override fun apply(devices: Collection<String>): Single<Boolean> {
        val deviceId = DeviceID.DevicecID()
        return Single.just(devices.contains(deviceId))
    }
}
