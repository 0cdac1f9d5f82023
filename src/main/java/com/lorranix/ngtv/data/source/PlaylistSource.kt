/*
 * Builds the channel list and per-channel URLs by plain concatenation, so epgBaseUrl needs its own
 * trailing separator: base "B/" and token "T" give "B/T/channels.json".
 */
package com.lorranix.ngtv.data.source

import com.lorranix.ngtv.domain.SourceType

class PlaylistSource(
    private val sourceType: SourceType = SourceType.DEFAULT,
    val playlistUrl: String = "",
    private val epgBaseUrl: String = "",
    val playlistToken: String = "",
    val customCdn: String = ""
) {

    fun getChannelsUrl() = "$epgBaseUrl$playlistToken/channels.json"

    fun getChannelUrl(id: Int) = "$epgBaseUrl$playlistToken/$id/channel.json"

    fun getEpgUrl() = epgBaseUrl

    fun getSourceNameAt(index: Int) = SourceType.values()[index].name

}
