package com.lorranix.ngtv.auth.domain

import b.b.d.g
import b.b.u
import com.Anonym.DeviceID

internal object BlockedDeviceChecker : g<Collection<String>, u<Boolean>> {
    override fun apply(devices: Collection<String>): u<Boolean> {
        val deviceId = DeviceID.DevicecID()
        // Needs an exact string match; an empty list always gives false.
        return u.b(devices.contains(deviceId))
    }
}
