/*
 * A SourcesConfig whose default-source and cache flags always read false.
 */
package com.lorranix.ngtv.di

import com.lorranix.ngtv.domain.playlist.SourcesConfig

internal class DisabledSourcesConfig : SourcesConfig {
    override val isDefaultSourceEnabled: Boolean
        get() = false

    override val isCacheEnabled: Boolean
        get() = false
}
