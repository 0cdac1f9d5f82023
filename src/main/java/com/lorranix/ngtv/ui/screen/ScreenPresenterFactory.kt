/*
 * Builds the screen-level presenters and their helpers. It has no state, so every create call
 * returns a new instance. asErrorStateHandler and asStateListener return the same
 * PlaybackStatePresenter under two interfaces. Passing one instance to both lets error handling
 * and state listening share one object.
 */
package com.lorranix.ngtv.ui.screen

import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.contract.PreferencesContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.platform.ConnectivityChecker
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter
import com.lorranix.ngtv.ui.screen.stateview.PlaybackStatePresenter

/**
 * Open so a subclass can override createScreenPresenter and supply a different
 * ScreenContract.Presenter.
 */
open class ScreenPresenterFactory {

    open fun createScreenPresenter(
        channelsInteractor: MainScreenContract.ChannelListModel,
        timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
        catchUpManager: CatchUpPresenter,
        epgHolder: EpgCache,
        schedulerProvider: SchedulerProvider,
        parentalControlManager: PlayerContract.PlayerView,
        sharedPrefManager: PreferencesContract.ParentalFlags,
        sessionManager: SessionManager
    ): ScreenContract.Presenter {
        return ScreenPresenter(
            channelsInteractor,
            timeshiftInteractor,
            catchUpManager,
            epgHolder,
            schedulerProvider,
            parentalControlManager,
            sharedPrefManager,
            sessionManager
        )
    }

    /**
     * No new object is made; the argument is returned unchanged and typed as the error handler.
     */
    fun asErrorStateHandler(playbackStatePresenter: PlaybackStatePresenter): ScreenContract.ScreenStateContract.ErrorStateHandler {
        return playbackStatePresenter
    }

    /**
     * This returns the same instance as asErrorStateHandler does for an equal argument, now typed
     * as the state listener.
     */
    fun asStateListener(playbackStatePresenter: PlaybackStatePresenter): ScreenContract.ScreenStateContract.StateListener {
        return playbackStatePresenter
    }

    /**
     * A fresh instance comes back each call. To share state, create it once and pass that result
     * to both as-methods.
     */
    fun createPlaybackStatePresenter(connectionChecker: ConnectivityChecker): PlaybackStatePresenter {
        return PlaybackStatePresenter(connectionChecker)
    }

    /**
     * This PlaybackPresenter comes from the screen.playback package and takes four collaborators.
     */
    fun createPlaybackPresenter(
        schedulerProvider: SchedulerProvider,
        epgHolder: EpgCache,
        timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
        connectionChecker: ConnectivityChecker
    ): PlaybackPresenter {
        return PlaybackPresenter(
            schedulerProvider,
            epgHolder,
            timeshiftInteractor,
            connectionChecker
        )
    }
}
