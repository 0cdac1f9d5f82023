/*
 * Routes guide requests by source. Only loadAll checks the current source; channel guide,
 * day-range and details requests always go to the operator source. Beyond its three collaborators,
 * it holds no cache or state of its own.
 */
package com.lorranix.ngtv.core.epg

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.data.model.program.response.ContentItem
import com.lorranix.ngtv.data.model.program.response.DetailsItem
import com.lorranix.ngtv.data.model.program.response.PlaybackInfo
import com.lorranix.ngtv.domain.SourceType
import io.reactivex.Single

/**
 * The guide of the current source: the default source's guide comes from the operator
 * (VodSource); another source's guide is searched by the source's name (SearchSource). A
 * loadChannelGuide gives the channel's whole guide, the days -DAYS..DAYS from today, and
 * loadDays(from, to, channelId) the days from..to.
 */
class EpgRepository(
    private val sourceManager: SourceManager,
    private val vodSource: DataContract.VodSource,
    private val searchSource: DataContract.SearchSource
) : DataContract.ContentSource {

    companion object {
        /**
         * The number of days on each side of today in the channel guide; 7 gives fromDay -7 and
         * toDay 7.
         */
        const val DAYS = 7
    }

    /**
     * The current source is read on each call, so a source change applies from the next load.
     */
    override fun loadAll(): Single<DetailsItem> =
        when (val currentSource = sourceManager.currentSource) {
            SourceType.DEFAULT -> vodSource.loadAll()
            else -> searchSource.search(sourceManager.getSourceName(currentSource))
        }

    override fun loadChannelGuide(channelId: Int): Single<PlaybackInfo> = vodSource.loadDays(-DAYS, DAYS, channelId)

    override fun loadDays(fromDay: Int, toDay: Int, channelId: Int): Single<PlaybackInfo> =
        vodSource.loadDays(fromDay, toDay, channelId)

    override fun loadById(id: String): Single<ContentItem> = vodSource.loadById(id)
}
