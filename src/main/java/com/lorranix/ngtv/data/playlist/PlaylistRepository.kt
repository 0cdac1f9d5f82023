/*
 * Chooses where the channel playlist comes from and keeps a local copy of it. loadPlaylist reads
 * the current SourceType from SourceManager, sets the PlaylistSource mode, and loads from either
 * the default or the custom repository. A successful list may be written to the channel table, and
 * a failure is handed to PlaylistSource for recovery. The stored table is offered to
 * PlaylistSource as the cached playlist at construction, and last watched channel and category
 * values go straight through to ProfileSettings.
 */
package com.lorranix.ngtv.data.playlist

import com.lorranix.ngtv.contract.ChannelsContract.ChannelSearch
import com.lorranix.ngtv.contract.ChannelsContract.ChannelSource
import com.lorranix.ngtv.contract.MainScreenContract.UserPreferences
import com.lorranix.ngtv.contract.PreferencesContract.ProfileSettings
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.data.database.db.AppDatabase
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.playlist.PlaylistSource
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.platform.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Single

class PlaylistRepository(

    private val appDatabase: AppDatabase,
    private val sharedPrefManager: ProfileSettings,
    private val schedulerProvider: SchedulerProvider,

    private val sourceManager: SourceManager,
    private val defaultPlaylistRepository: ChannelSource,
    private val customPlaylistRepository: ChannelSearch,
    private val playlistSource: PlaylistSource,
    private val sourcesConfig: SourcesConfig

) : UserPreferences {

    init {
        // Runs during construction and passes the Single itself rather than a loaded list.
        playlistSource.setCachedPlaylist(loadChannels())
    }

    fun loadChannels(): Single<List<Channel>> {
        // firstOrError takes the first list the DAO stream emits and signals
        // NoSuchElementException if the stream completes without one.
        return appDatabase.channelDao.all.firstOrError()
    }

    override fun deleteCachedChannels(): Completable {
        return Completable.fromAction { appDatabase.channelDao.deleteAll() }
    }

    override fun clearLastChannelAndCategory() {
        sharedPrefManager.clearLastWatchedChannel()
        sharedPrefManager.clearLastCategory()
    }

    override fun getLastWatchedChannelId(): Int = sharedPrefManager.lastWatchedChannelId

    override fun setLastWatchedChannelId(channelId: Int) {
        sharedPrefManager.lastWatchedChannelId = channelId
    }

    override fun getLastWatchedChannelUrl(): String? = sharedPrefManager.lastWatchedChannelUrl

    override fun setLastWatchedChannelUrl(url: String?) {
        sharedPrefManager.lastWatchedChannelUrl = url
    }

    override fun getLastCategoryChannelName(): String? = sharedPrefManager.lastCategoryChannelName

    override fun setLastCategoryChannelName(name: String?) {
        sharedPrefManager.lastCategoryChannelName = name
    }

    override fun getLastCategoryChannelId(): Int = sharedPrefManager.lastCategoryChannelId

    override fun setLastCategoryChannelId(categoryId: Int) {
        sharedPrefManager.lastCategoryChannelId = categoryId
    }

    override fun loadPlaylist(): Single<List<Channel>> {
        return when (val currentSource = sourceManager.currentSource) {
            // Mode 0 marks the default source; the firmware, custom and operator sources all use
            // mode 1 and search the custom repository by the source name.
            SourceType.DEFAULT -> {
                playlistSource.setSourceMode(0)
                // Caching starts from doOnSuccess without being awaited, so the list reaches the
                // subscriber before the write finishes; errors go to recoverPlaylist, which
                // receives the Throwable.
                return defaultPlaylistRepository
                    .loadChannels()
                    .doOnSuccess { cacheIfEnabled(it) }
                    .onErrorResumeNext(playlistSource::recoverPlaylist)
            }

            SourceType.FIRMWARE,
            SourceType.CUSTOM,
            SourceType.OPERATOR ->
                playlistSource.let { source ->
                    source.setSourceMode(1)
                    customPlaylistRepository
                        .searchChannels(sourceManager.getSourceName(currentSource))
                        .doOnSuccess { cacheIfEnabled(it) }
                        .onErrorResumeNext(source::recoverPlaylist)
                }
        }
    }

    private fun cacheIfEnabled(channels:List<Channel>) {
        // With caching disabled the previous table contents stay as they are.
        if(sourcesConfig.isCacheEnabled){
            saveInBackground(channels)
        }
    }

    // Clears the stored channels on the io scheduler, then stores the new list
    private fun saveInBackground(channels: List<Channel>) {
        // The delete completes before the insert begins, so old rows and the new list are not
        // mixed; the insert also runs on the io scheduler because andThen subscribes it where the
        // delete finished.
        deleteCachedChannels()
            .subscribeOn(schedulerProvider.io())
            .andThen(Completable.fromAction { insertChannels(channels) })
            .subscribe()
    }

    private fun insertChannels(channels: List<Channel>) {
        appDatabase.channelDao.insertAll(channels)
    }

}
