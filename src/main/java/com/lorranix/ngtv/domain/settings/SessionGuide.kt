/*
 * Runs the guide load on the io scheduler and delivers results on the main thread into the
 * EpgCache. The error handler re-runs start() through the action registered at construction. For
 * one channel, setIndex stamps programmes with the channel's 0-based position and records it in
 * positions, which loadDays later reads by channel id.
 */
package com.lorranix.ngtv.domain.settings

import android.util.SparseIntArray
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.model.program.response.DetailsItem
import com.lorranix.ngtv.data.model.program.response.PlaybackInfo
import com.lorranix.ngtv.data.program.Epg
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.epg.EpgErrorHandler
import com.lorranix.ngtv.domain.epg.EpgErrorMapper
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.util.invokeIfNotNull
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Function

/**
 * The session's programme guide. start() loads every channel's guide into the EpgCache; a failed
 * load goes through EpgErrorMapper to the EpgErrorHandler, which sends a 403 back to sign-in and
 * loads again after its delay otherwise. One channel's programmes (loadForChannel, getFullEpg,
 * then loadDays(from, to, channelId) of a channel seen before) carry the channel's
 * playlist position in Program.index.
 */
class SessionGuide(
    private val contentSource: DataContract.ContentSource,
    private val epgCache: EpgCache,
    private val schedulerProvider: SchedulerProvider,
    private val errorHandler: EpgErrorHandler
) : DataContract.PlaybackSource {

    private val errorMapper = EpgErrorMapper<DetailsItem>()
    /**
     * Maps a channel id to its 0-based playlist position and is filled only by setIndex.
     * SparseIntArray.get returns 0 for an id never seen, so loadDays for such a channel gives its
     * programmes the first channel's position.
     */
    private val positions = SparseIntArray()
    private var loadDisposable: Disposable? = null

    init {
        // Lets the handler's delayed repeat call start() again.
        errorHandler.setRepeatDownloadAction(Action { start() })
    }

    override fun start() {
        loadDisposable.invokeIfNotNull()
        // A failure is first replaced through errorMapper; whatever still fails goes to
        // errorHandler.handleError.
        loadDisposable = contentSource.loadAll()
            .onErrorResumeNext(Function { errorMapper.mapError(it) })
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({ epgCache.onEpgResponse(it) }, { errorHandler.handleError(it) })
    }

    override fun stop() {
        loadDisposable.invokeIfNotNull()
        loadDisposable = null
        // Cancels the handler's pending repeat, which would otherwise call start() again after
        // this stop.
        errorHandler.cancelRepeatDownload()
        epgCache.cancelRefresh()
    }

    override fun release() {
        stop()
        epgCache.clear()
    }

    /**
     * The channel's whole guide.
     */
    override fun loadForChannel(channel: Channel): Single<PlaybackInfo> =
        contentSource.loadChannelGuide(channel.id)
            .map { it.also { setIndex(channel, it.epg) } }

    /**
     * The programmes of the days fromDay..toDay (offsets from today) of the channel whose id is
     * channelId.
     */
    override fun loadDays(fromDay: Int, toDay: Int, channelId: Int): Single<PlaybackInfo> =
        contentSource.loadDays(fromDay, toDay, channelId)
            .map { info -> info.also { it.epg.programs.forEach { program -> program.index = positions.get(channelId) } } }

    /**
     * The channel's whole guide, from the cache when it holds it, else loaded and merged into the
     * cache.
     */
    override fun getFullEpg(channel: Channel): Single<Epg> =
        if (epgCache.hasFullEpg(channel)) {
            // hasFullEpg guards the !!. The cached programmes are rewritten in place with the
            // channel's position.
            Single.just(setIndex(channel, epgCache.getEpgByItem(channel)!!))
        } else {
            loadForChannel(channel)
                .observeOn(schedulerProvider.mainThread())
                .map {
                    epgCache.updateEpg(it.epg)
                    // observeOn above puts the cache update on the main thread. The guide is then
                    // read back so the merged version is returned. If the cache has none for the
                    // channel, the loaded Epg is returned, which loadForChannel has already
                    // indexed.
                    epgCache.getEpgByItem(channel)?.let { epg -> setIndex(channel, epg) } ?: it.epg
                }
        }

    private fun setIndex(channel: Channel, epg: Epg): Epg {
        // number is 1-based, so channel number 5 records and stamps position 4, the same position
        // ContentUseCase.getChannelAt(4) reads. The Epg is changed in place and returned as the
        // same object.
        positions.put(channel.id, channel.number - 1)
        epg.programs.forEach { it.index = channel.number - 1 }
        return epg
    }
}
