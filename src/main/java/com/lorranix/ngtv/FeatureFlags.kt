/*
 * Declares named flags through FeatureFlag.of. Only catchUpEnabled is reachable from outside.
 */
package com.lorranix.ngtv

import com.lorranix.ngtv.domain.config.FeatureFlag

object FeatureFlags {
    val catchUpEnabled = FeatureFlag.of("catch_up_enabled")
    private val epgViewerEnabled = FeatureFlag.of("epg_viewer_enabled")
}
