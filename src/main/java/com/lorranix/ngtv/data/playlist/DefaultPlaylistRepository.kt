/*
 * Fetches the default playlist from a remote service for the device language and a quality
 * setting. When the default source is disabled in SourcesConfig, only entries typed as hls are
 * kept; otherwise the list passes through unchanged.
 */
package com.lorranix.ngtv.data.playlist

import com.lorranix.ngtv.contract.ChannelsContract.ChannelSource
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.remote.PlaylistClientFactory
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.domain.playback.AppContextHolder
import com.lorranix.ngtv.domain.analytics.Logger
import io.reactivex.Single
import java.util.Locale

class DefaultPlaylistRepository (
    private val defaultPlaylistClient: PlaylistClientFactory,
    private val sourceManager: SourceManager,
    private val screenHelper: AppContextHolder,
    private val sourcesConfig: SourcesConfig
) : ChannelSource {

    companion object {
        private const val HIGH_QUALITY = "high"
        private var quality = "low"
    }


    override fun loadChannels(): Single<List<Channel>> {
        val lang = Locale.getDefault().language

        // The request uses the playlist url from SourceManager, the language code from the default
        // Locale and the shared quality value, which starts as low.
        return defaultPlaylistClient.createPlaylistService()
            .getPlaylist(sourceManager.playlistUrl, lang, quality)
            .map { list -> filterHlsOnly(list) }
    }

    private fun filterHlsOnly(list: List<Channel>): List<Channel> {
        if(!sourcesConfig.isDefaultSourceEnabled){
            // Works on a copy so the list emitted by the service is not changed; a null or
            // differently cased type also counts as non-hls, since the comparison is exact.
            val modifiedChannelList = ArrayList(list)
            val iterator = modifiedChannelList.iterator()
            while (iterator.hasNext()){
                val channelItem = iterator.next()
                val nonHlsSource = "hls" != channelItem.type
                if (nonHlsSource){
                    Logger.error(
                        DefaultPlaylistRepository::class.java.simpleName,
                        "Removing default channel: $channelItem"
                    )
                    iterator.remove()
                }
            }
            return modifiedChannelList
        }
        return list
    }

}
