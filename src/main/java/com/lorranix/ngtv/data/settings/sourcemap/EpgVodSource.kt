/*
 * Turns each guide request into a Retrofit call on a freshly created service, and wraps that call
 * in a Single. The response body is mapped into the types the repository passes on. Each request
 * sends the device's current language, read when the method is called.
 */
package com.lorranix.ngtv.data.settings.sourcemap

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.data.model.program.response.ContentItem
import com.lorranix.ngtv.data.model.program.response.DetailsItem
import com.lorranix.ngtv.data.model.program.response.PlaybackInfo
import com.lorranix.ngtv.data.program.Epg
import com.lorranix.ngtv.data.remote.EpgClientFactory
import com.lorranix.ngtv.domain.epg.EpgMode
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import io.reactivex.Single
import retrofit2.Call
import retrofit2.HttpException
import java.util.Locale

/**
 * The operator's guide at the session's guide URLs: every channel's programmes of today
 * (loadAll), one channel's programmes of the days from..to, as offsets from today (loadDays), and
 * a programme's details from its detail URL (loadById).
 */
class EpgVodSource(
    private val defaultEpgClient: EpgClientFactory,
    private val sourceManager: SourceManager,
    private val sourcesConfig: SourcesConfig
) : DataContract.VodSource {

    override fun loadAll(): Single<DetailsItem> =
        defaultEpgClient.createEpgService()
            .getEpg(sourceManager.epgUrl, Locale.getDefault().language, 0)
            .toSingle()
            .map { DetailsItem(EpgMode.CURRENT, it) }

    /**
     * The channel's URL comes from the source manager, and Epg is built with the channel id passed
     * in.
     */
    override fun loadDays(fromDay: Int, toDay: Int, channelId: Int): Single<PlaybackInfo> =
        defaultEpgClient.createEpgService()
            .getEpgForSpecifiedNumberOfDays(sourceManager.getChannelUrl(channelId), Locale.getDefault().language, fromDay, toDay)
            .toSingle()
            .map { PlaybackInfo(Epg(it, channelId)) }

    override fun loadById(id: String): Single<ContentItem> =
        defaultEpgClient.createEpgService()
            .getProgramDetail(id)
            .toSingle()
            .map { ContentItem(it) }

    /**
     * Runs the call when subscribed; an answer other than 2xx fails with its HttpException. A
     * dispose cancels the call, and the failure that the cancel gives is dropped, not reported.
     */
    private fun <T> Call<T>.toSingle(): Single<T> = Single.create { emitter ->
        emitter.setCancellable(::cancel)
        try {
            // execute is synchronous, so the subscribing thread blocks until the answer arrives.
            // subscribeOn decides which thread that is.
            val response = execute()
            if (!response.isSuccessful) throw HttpException(response)
            // A 2xx answer with a null body throws at the !!, and the catch reports it as an
            // error.
            emitter.onSuccess(response.body()!!)
        } catch (e: Exception) {
            // When the Single is already disposed, tryOnError returns false instead of passing the
            // error to RxJavaPlugins.
            emitter.tryOnError(e)
        }
    }
}
