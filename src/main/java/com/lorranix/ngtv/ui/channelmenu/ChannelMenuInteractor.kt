/*
 * Links the channel menu's presenters to the channel list model, playback source, timeshift and
 * catch-up. onDrawerBound mirrors the model's streams into fields that the getters read
 * synchronously, and onDrawerReleased stops that. loadChannelBundle fetches a channel's EPG and
 * keeps the channel for later getPrograms and playProgram calls. It wraps three days of that EPG
 * in a ChannelBundle, which refreshes on EPG updates and played-programme changes. So getPrograms
 * and playProgram need loadChannelBundle to have run first.
 */
package com.lorranix.ngtv.ui.channelmenu

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.category.Category
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar

/**
 * The channel menu's data and actions. While the drawer is bound it keeps the channel list's
 * categories, selected category, its channels and the current channel. A channel's programmes
 * come as a ChannelBundle of the days -1..1 (offsets from today); getPrograms gives further days of
 * the same channel.
 */
class ChannelMenuInteractor(
    private val channelListModel: MainScreenContract.ChannelListModel,
    private val playbackSource: DataContract.PlaybackSource,
    private val timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
    private val catchUpPresenter: CatchUpPresenter,
    private val epgCache: EpgCache,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Holds only the drawer-bound subscriptions. clear() on release keeps the container usable, so
     * the next bind can add to it again.
     */
    private val disposables = CompositeDisposable()
    private var categories: List<Category> = emptyList()
    private var currentCategory: Category? = null
    private var channels: List<Channel> = emptyList()
    private var currentChannel: Channel? = null
    /**
     * Channel of the last loadChannelBundle call, set before its load finishes. getPrograms and
     * playProgram read it with !!.
     */
    private var bundleChannel: Channel? = null

    fun onDrawerBound() {
        // Until each stream emits, the getters give empty lists or null. After release, the fields
        // keep their last values.
        disposables.addAll(
            channelListModel.getCategories().subscribe { categories = it },
            channelListModel.getSelectedCategory().subscribe { currentCategory = it },
            channelListModel.observeChannels().subscribe { channels = it },
            channelListModel.observeCurrentChannel().subscribe { currentChannel = it }
        )
    }

    fun onDrawerReleased() = disposables.clear()

    /**
     * Nothing is kept for a hidden menu: the levels' presenters drop their own loads.
     */
    fun onMenuHidden() {}

    /**
     * True once both the selected category and the current channel have arrived; the lists may
     * still be empty.
     */
    fun isDataLoaded(): Boolean = currentCategory != null && currentChannel != null

    fun getCategories(): List<Category> = categories

    fun getCurrentCategory(): Category? = currentCategory

    fun getChannels(): List<Channel> = channels

    fun getCurrentChannel(): Channel? = currentChannel

    /**
     * What the channel rows show beside the channel: its programme on now.
     */
    fun getAdapterSettings(): EpgCache = epgCache

    fun selectCategory(category: Category) = channelListModel.selectCategory(category)

    /**
     * Plays the channel.
     */
    fun selectChannel(channel: Channel) = channelListModel.selectChannel(channel)

    /**
     * The channels again whenever one's favourite or blocked state changes.
     */
    fun observeAccess(): Flowable<List<Channel>> = channelListModel.observeChannels()

    /**
     * Each channel played from now on.
     */
    fun observeSelectedChannel(): Observable<Channel> = channelListModel.observeCurrentChannel().skip(1).toObservable()

    fun loadChannelBundle(channel: Channel): Single<ChannelBundle> {
        bundleChannel = channel
        return playbackSource.loadForChannel(channel)
            .subscribeOn(schedulerProvider.io())
            .map { info ->
                val programs = info.epg.programs.filter { it.startAt >= dayStart(-1) && it.startAt < dayStart(2) }
                // The bundle keeps a lambda rather than a value, so each update asks timeshift
                // afresh for the channel's played programme.
                ChannelBundle(
                    ProgramItem.fromPrograms(channel, programs),
                    { timeshiftInteractor.getPlayedProgram(channel) },
                    Observable.merge(epgCache.updates, timeshiftInteractor.playedProgramStream.toObservable())
                )
            }
    }

    /**
     * The programmes of the days from..to (offsets from today) of the channel of the last bundle.
     */
    fun getPrograms(from: Int, to: Int): Single<List<ProgramItem>> {
        // Throws when no bundle has been loaded yet. loadDays fetches by channel id, and its
        // programmes are not filtered by date here.
        val channel = bundleChannel!!
        return playbackSource.loadDays(from, to, channel.id)
            .map { ProgramItem.fromPrograms(channel, it.epg.programs) }
    }

    /**
     * Plays a programme of the last bundle's channel: the one on now live, one that has ended from
     * the archive (the catch-up prompt). True when it plays.
     */
    fun playProgram(program: Program): Single<Boolean> = when {
        // An airing programme plays by selecting the last bundle's channel live, whatever channel
        // the programme itself names.
        program.isAiring -> {
            selectChannel(bundleChannel!!)
            Single.just(true)
        }
        // stopMillis is compared with the wall clock in milliseconds. An ended programme goes to
        // the catch-up dialog, whose Single gives the answer, and a future one gives false.
        program.stopMillis < System.currentTimeMillis() -> catchUpPresenter.showCatchUpDialog(program)
        else -> Single.just(false)
    }

    /**
     * The channel goes into Favourites, or out of it.
     */
    fun toggleFavorite(channel: Channel) {
        // The Channel object is changed in place before it is saved, and analytics gets the new
        // value.
        channel.isFavorite = !channel.isFavorite
        channelListModel.saveChannel(channel)
        LoggerHelper.getAppAnalytics().trackFavorite(channel.isFavorite)
    }

    /**
     * Local midnight of the day at the offset from today, in epoch seconds.
     */
    private fun dayStart(offset: Int): Long = Calendar.getInstance().run {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // The offset is added after the clock is set to midnight, so offset 2 gives the midnight
        // two days ahead. Calendar.add carries over into the month and year.
        add(Calendar.DAY_OF_YEAR, offset)
        // Seconds, the unit of the startAt values the filter compares against.
        timeInMillis / 1000
    }
}
