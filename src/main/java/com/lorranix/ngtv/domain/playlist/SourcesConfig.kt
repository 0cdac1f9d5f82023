/*
 * Read-only source flags; isCacheEnabled gates PlaylistSource's cache fallback.
 */
package com.lorranix.ngtv.domain.playlist

interface SourcesConfig {

    val isDefaultSourceEnabled: Boolean
    val isCacheEnabled: Boolean
}
