package com.lorranix.ngtv.domain.playlist

interface SourcesConfig {

    fun isDefaultSourceEnabled(): Boolean
    /**
     * When false, every cache fallback fails with SourceException.
     */
    fun isCacheEnabled(): Boolean
}
