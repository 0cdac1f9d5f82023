/*
 * Keeps the channel-list state in RxJava processors that replay their latest value to each new
 * subscriber. A load runs on the io scheduler and ends in onChannelsLoaded on the main thread,
 * which numbers the channels, rebuilds the categories and restores the last category and channel
 * from userPreferences. Later, selectCategory, saveChannel and updateCategories all filter
 * allChannels through getChannelsForCategory.
 */
package com.lorranix.ngtv.domain.settings

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.SourceContracts
import com.lorranix.ngtv.data.cache.ChannelCache
import com.lorranix.ngtv.data.category.AllCategory
import com.lorranix.ngtv.data.category.Category
import com.lorranix.ngtv.data.category.ClosedCategory
import com.lorranix.ngtv.data.category.FavoritesCategory
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController.DownloadPlaylistState
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.platform.SchedulerProvider
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.BehaviorSubject
import tv.hls.omegatv.boy.R
import java.util.ArrayList

/**
 * The program's channel list: loads the playlist, merges the user's channel metadata (favourite,
 * blocked, aspect ratio), sorts the channels into categories (All, Favourites, Closed and each
 * genre of the playlist) and keeps the selected category and the current channel. State changes
 * run on the main thread.
 *
 * initialize() starts loading and release() stops it, as PlaybackPresenter uses them.
 * observeCurrentChannel() streams the current channel, selectChannel() makes a channel current, and
 * saveChannel() stores a channel's changed user state.
 */
class ContentUseCase(
    private val userPreferences: MainScreenContract.UserPreferences,
    private val channelCache: ChannelCache,
    private val epg: DataContract.PlaybackSource,
    private val sourceManager: SourceContracts.SourceManager,
    private val downloadController: PlaylistDownloadController,
    private val resources: ResourceHelper,
    private val schedulers: SchedulerProvider,
    private val preferenceStore: PreferenceStore
) : MainScreenContract.ChannelListModel {

    /**
     * getChannelsForCategory matches these three objects with when, which compares by equals.
     * Their labels are read from resources once, at construction.
     */
    private val allCategory = AllCategory(resources.getString(R.string.category_all))
    private val favoritesCategory = FavoritesCategory(resources.getString(R.string.category_favorites))
    private val closedCategory = ClosedCategory(resources.getString(R.string.category_closed))

    /**
     * Replaced whole on each load, in playlist order. getChannelAt indexes it from 0, while
     * channel numbers start at 1.
     */
    private var allChannels: List<Channel> = emptyList()
    private val channels = BehaviorProcessor.create<List<Channel>>()
    private val categories = BehaviorProcessor.create<List<Category>>()
    private val selectedCategory = BehaviorProcessor.create<Category>()
    private val currentChannel = BehaviorProcessor.create<Channel>()
    private val favorites = BehaviorSubject.create<ArrayList<Channel>>()
    /**
     * Starts at false so a new subscriber gets a value at once.
     */
    private val busy = BehaviorProcessor.createDefault(false)
    private var loadDisposable: Disposable? = null

    override fun release() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    /**
     * Loads the playlist: each failed attempt is posted as an error state, and the download
     * controller decides whether to try again. Idle is posted once the channels are sorted.
     */
    override fun initialize() {
        // Disposing the previous load first makes a refresh replace a running load instead of
        // racing it into onChannelsLoaded.
        release()
        // toSingleDefault passes the list on only after validateChannels completes. doOnSubscribe
        // sits above retryWhen, so showLoading runs again on every retried attempt. doOnError
        // posts each failure before handleErrors decides whether to retry. Once that stream ends
        // or fails, the chain stops and the empty error handler drops the last error.
        loadDisposable = userPreferences.loadPlaylist()
            .flatMap { list -> downloadController.validateChannels(list).toSingleDefault(list) }
            .doOnSubscribe { downloadController.showLoading() }
            .doOnError { downloadController.postError(it) }
            .retryWhen { errors -> downloadController.handleErrors(errors) }
            .flatMap { list ->
                channelCache.getMetadataChannels().firstOrError().map { metadata ->
                    channelCache.resetFlags()
                    // firstOrError takes one metadata snapshot per load, so later metadata changes
                    // do not reload. An empty metadata stream fails below retryWhen and is not
                    // retried. The merged list, not the raw one, reaches onChannelsLoaded.
                    channelCache.mergeMetadata(list, metadata)
                }
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe({ onChannelsLoaded(it) }, { })
    }

    private fun onChannelsLoaded(list: List<Channel>) {
        // Numbers are 1-based: the third channel gets number 3, which SessionGuide turns back into
        // position 2.
        list.forEachIndexed { index, channel -> channel.number = index + 1 }
        allChannels = list
        // Must run before the lookup below, whose !! needs categories to hold a value. On the
        // first load no category is selected yet, so updateCategories skips the channel list and
        // selectCategory emits it instead.
        updateCategories()
        // && binds tighter than ||, so a category matches by the saved id, or, having no id, by
        // the saved name. A saved category that is gone, such as Favourites after the last
        // favourite was removed, falls back to All.
        val category = categories.value!!.firstOrNull {
            it.id == userPreferences.lastCategoryChannelId || it.id == null && it.name == userPreferences.lastCategoryChannelName
        } ?: allCategory
        selectCategory(category)
        val lastChannel = allChannels.firstOrNull {
            it.id != null && it.id == userPreferences.lastWatchedChannelId || it.id == null && it.url == userPreferences.lastWatchedChannelUrl
        }
        // Fallback order: the last watched channel, else the first of the selected category, else
        // the first of the playlist. With an empty playlist, first() throws and showIdle is never
        // reached.
        selectChannel(lastChannel ?: channels.value!!.firstOrNull() ?: allChannels.first())
        downloadController.showIdle()
    }

    private fun updateCategories() {
        val list = ArrayList<Category>()
        list.add(allCategory)
        if (allChannels.any { it.isFavorite }) list.add(favoritesCategory)
        if (allChannels.any { it.isBlocked }) list.add(closedCategory)
        // Genres follow the fixed categories, deduplicated and sorted. For genres Sport, News and
        // Sport plus one favourite, the list is All, Favourites, News, Sport. Channels without a
        // genre belong to no genre category.
        list.addAll(allChannels.mapNotNull { it.category }.distinct().sorted())
        categories.onNext(list)
        favorites.onNext(getChannelsForCategory(favoritesCategory))
        // Filters the selected category again, so a changed favourite or blocked flag shows up in
        // the visible list.
        selectedCategory.value?.let { channels.onNext(getChannelsForCategory(it)) }
    }

    override fun selectCategory(category: Category) {
        selectedCategory.onNext(category)
        channels.onNext(getChannelsForCategory(category))
        // Only one of the two keys is written; the other keeps its earlier value.
        if (category.id != null) userPreferences.lastCategoryChannelId = category.id else userPreferences.lastCategoryChannelName = category.name
    }

    override fun selectChannelAt(i: Int) {
        // An out-of-range position is ignored, since getChannelAt returns null for it.
        getChannelAt(i)?.let { selectChannel(it) }
    }

    /**
     * Makes the channel the current one, and remembers it as the last watched.
     */
    override fun selectChannel(channel: Channel) {
        currentChannel.onNext(channel)
        if (channel.id != null) userPreferences.lastWatchedChannelId = channel.id else userPreferences.lastWatchedChannelUrl = channel.url
    }

    /**
     * Stores the channel's user state as it now is, and sorts the categories again.
     */
    override fun saveChannel(channel: Channel) {
        // The save runs on io without being awaited, and its errors are dropped. updateCategories
        // reads allChannels, so it shows the change only when channel is one of those objects.
        channelCache.saveChannel(channel).subscribeOn(schedulers.io()).subscribe({}, {})
        updateCategories()
    }

    override fun setBusy(isBusy: Boolean) = busy.onNext(isBusy)

    override fun setRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) initialize()
    }

    override fun observeChannels(): Flowable<List<Channel>> = channels

    override fun getCategories(): Flowable<List<Category>> = categories

    override fun getSelectedCategory(): Flowable<Category> = selectedCategory

    /**
     * The channel at the given position of the playlist, or null.
     */
    override fun getChannelAt(pos: Int): Channel? = allChannels.getOrNull(pos)

    /**
     * Always a new ArrayList, so a caller changing it leaves allChannels untouched.
     */
    override fun getChannelsForCategory(category: Category): ArrayList<Channel> = ArrayList(
        when (category) {
            allCategory -> allChannels
            favoritesCategory -> allChannels.filter { it.isFavorite }
            closedCategory -> allChannels.filter { it.isBlocked }
            else -> allChannels.filter { it.category == category }
        }
    )

    override fun observeCurrentChannel(): Flowable<Channel> = currentChannel

    override fun observeFavorites(): Observable<ArrayList<Channel>> = favorites

    override fun observeBusy(): Flowable<Boolean> = busy

    override fun observeStatus(): Flowable<DownloadPlaylistState> = downloadController.observeState()
}
