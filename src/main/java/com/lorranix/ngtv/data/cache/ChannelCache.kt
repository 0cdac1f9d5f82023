/*
 * Stores and reapplies per-channel user metadata (aspect ratio, blocked, favorite, adult unlock)
 * through the metadata DAO. Channels become metadata rows on save, and loaded rows are copied back
 * onto channel objects by one shared ChannelMerger. The merger also keeps two sticky flags that
 * merging only sets, so callers read isFavorite or isHidden after mergeMetadata and call
 * resetFlags before the next pass.
 */
package com.lorranix.ngtv.data.cache

import com.lorranix.ngtv.data.database.db.AppDatabase
import com.lorranix.ngtv.data.meta.MetadataChannel
import com.lorranix.ngtv.data.channel.Channel
import io.reactivex.Completable
import io.reactivex.Flowable

class ChannelCache(private val database: AppDatabase) {
    private val merger = ChannelMerger()

    fun getMetadataChannels(): Flowable<List<MetadataChannel>> {
        return database.metadataDao.all
    }

    fun saveChannel(channelItem: Channel): Completable {
        // Both the conversion and the insert run only when the Completable is subscribed.
        return Completable.fromAction { database.metadataDao.insert(merger.toMetadataChannel(channelItem)) }
    }

    /**
     * Mutates the given channels in place and returns that same list; each channel is checked
     * against every metadata entry, so a later matching entry overwrites an earlier one.
     */
    fun mergeMetadata(
        channelItemList: List<Channel>,
        metadataChannelList: List<MetadataChannel>
    ) = channelItemList.apply {
        channelItemList.forEach { channelItem ->
            metadataChannelList.forEach { metadataChannel ->
                merger.mergeInto(channelItem, metadataChannel)
            }
        }
    }


    /**
     * The flags are reset when this is called, while the delete waits for subscription.
     */
    fun clearChannels() = merger.reset().run {
        Completable.fromAction { database.metadataDao.deleteAll() }
    }

    fun isFavorite() = merger.isFavorite
    fun isHidden() = merger.isHidden

    fun resetFlags() = merger.reset()


    class ChannelMerger {
        var isFavorite: Boolean = false
            private set
        var isHidden: Boolean = false
            private set

        // Keys the row by id when present, otherwise by url; a channel with neither gets no key at
        // all.
        fun toMetadataChannel(channelItem: Channel): MetadataChannel {
            return MetadataChannel().apply {
                when {
                    channelItem.id != null -> channelId = channelItem.id
                    channelItem.url != null -> channelUrl = channelItem.url
                }
                aspectRatio = channelItem.aspectRatio
                isBlocked = channelItem.isBlocked
                isFavorite = channelItem.isFavorite
                isAdult = channelItem.isUnlockedAdult
            }
        }

        fun reset() {
            isHidden = false
            isFavorite = false
        }

        fun mergeInto(channelItem: Channel, metadataChannel: MetadataChannel) {
            // Metadata is matched by id, or by url when the channel has no id
            if (channelItem.id != null && metadataChannel.channelId == channelItem.id
                || channelItem.url != null && metadataChannel.channelUrl == channelItem.url) {
                channelItem.aspectRatio = metadataChannel.aspectRatio
                channelItem.isUnlockedAdult = metadataChannel.isAdult

                // Flags only ever turn true here, so after a pass they tell whether any matched
                // row was blocked or favorite.
                if (metadataChannel.isBlocked) isHidden = true
                channelItem.isBlocked = metadataChannel.isBlocked

                if (metadataChannel.isFavorite) isFavorite = true
                channelItem.isFavorite = metadataChannel.isFavorite
            }

        }
    }
}
