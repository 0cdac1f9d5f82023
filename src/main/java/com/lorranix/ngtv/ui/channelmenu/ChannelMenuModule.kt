/*
 * Wires the channel menu. It builds the interactor from its data sources, and the drawer view as a
 * ChannelMenuPresenter around a given interactor. Each call makes a new instance, so the
 * interactor passed to provideDrawerView is the one whose drawer state and bundle channel that
 * presenter uses.
 */
package com.lorranix.ngtv.ui.channelmenu

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract

/**
 * Plain factory of the channel menu: every call builds a new object.
 */
class ChannelMenuModule {

    /**
     * Every argument is passed straight to the constructor; no instance is shared between calls.
     */
    fun provideChannelMenuInteractor(
        channelListModel: MainScreenContract.ChannelListModel,
        playbackSource: DataContract.PlaybackSource,
        timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
        catchUpPresenter: CatchUpPresenter,
        epgCache: EpgCache,
        schedulerProvider: SchedulerProvider
    ): ChannelMenuInteractor =
        ChannelMenuInteractor(channelListModel, playbackSource, timeshiftInteractor, catchUpPresenter, epgCache, schedulerProvider)

    /**
     * The presenter gets the interactor along with the player view, settings and schedulers, all
     * passed straight through.
     */
    fun provideDrawerView(
        interactor: ChannelMenuInteractor,
        playerView: PlayerContract.PlayerView,
        settings: SettingsContract.SettingsInteractor,
        schedulerProvider: SchedulerProvider
    ): MainScreenContract.DrawerView = ChannelMenuPresenter(interactor, playerView, settings, schedulerProvider)
}
