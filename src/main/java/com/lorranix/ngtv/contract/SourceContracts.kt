/*
 * Declares the contract for describing content sources. A manager interface reports the current
 * SourceType, per-type and per-index names, a key, readiness flags and the playlist, guide,
 * channel and sources URLs. Alongside it are a two-value action enum, marker event and listener
 * interfaces, and a companion of path values.
 */
package com.lorranix.ngtv.contract

import com.lorranix.ngtv.domain.SourceType

interface SourceContracts {

    enum class SourceAction {
        RESET,
        CHANGE_SOURCE
    }

    interface SourceEvents

    interface SourceManager {
        val currentSource: SourceType
        fun getSourceName(type: SourceType): String
        fun getSourceNameAt(index: Int): String
        fun getSourceUrl(type: SourceType): String
        fun addListener(callback: SourceListener)

        fun getSourceKey(): String
        val playlistUrl: String
        /**
         * The guide of every channel; getChannelUrl gives one channel's.
         */
        val epgUrl: String
        fun getChannelUrl(id: Int): String
        val sourcesUrl: String

        val isReady: Boolean
        val isEnabled: Boolean
    }

    interface SourceListener

    companion object SourcePaths {
        /**
         * Readable from anywhere, but its private setter means only code inside SourcePaths can
         * reassign it.
         */
        var basePath = "path_to_file"
            private set

        private const val playlistDir = "playlist"
        private const val epgDir = "epg"
        private const val sourcesDir = "sources"
    }
}
