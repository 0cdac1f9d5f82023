package com.lorranix.ngtv.auth.domain

import b.b.d.g

/**
 * Keys are ignored; only the values are checked, with duplicates kept.
 */
internal object AuthValuesExtractor : g<Map<String, String>, Collection<String>> {
    override fun apply(devices: Map<String, String>): Collection<String> {
        return devices.values
    }
}
