package com.Anonym;

import android.os.Build;

import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Stand-in for the device-id library (not served by any registry): a stable id of eight hex
 * digits, computed from this device's build fields.
 */
public final class DeviceID {

    private DeviceID() {
    }

    public static String DevicecID() {
        CRC32 crc = new CRC32();
        crc.update((Build.MANUFACTURER + '/' + Build.MODEL + '/' + Build.FINGERPRINT).getBytes());
        return String.format(Locale.US, "%08x", crc.getValue());
    }
}
