/*
 * Builds the timeshift domain objects as a chain: provideTimeshiftRepository makes the repository,
 * provideTimeshiftInteractor takes that repository as its first parameter, and the interactor it
 * returns is what provideCatchUpPresenter needs. The class keeps no state, and each call
 * constructs new objects.
 */
package com.lorranix.ngtv.di

import com.lorranix.ngtv.contract.DialogContract.DialogActions
import com.lorranix.ngtv.contract.DataContract.PlaybackSource
import com.lorranix.ngtv.contract.MainScreenContract.ChannelListModel
import com.lorranix.ngtv.contract.PreferencesContract.ProfileSettings
import com.lorranix.ngtv.contract.SourceContracts.SourceManager
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.timeshift.TimeshiftRepository
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.domain.playback.AppContextHolder
import com.lorranix.ngtv.domain.playlist.SourcesConfig
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.domain.settings.SessionGuide
import com.lorranix.ngtv.domain.settings.TimeshiftInteractorImpl
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.timeshift.api.TimeshiftClient

/**
 * Has no fields, so if the repository, interactor or presenter must be shared, the caller has to
 * keep and reuse one instance itself.
 */
class DomainModule {

    /**
     * The client and session manager are accepted but not passed on to the implementation.
     */
    fun provideTimeshiftInteractor(
        defaultTimeshiftRepository: TimeshiftRepository,
        defaultTimeshiftClient: TimeshiftClient,
        sessionManager: SessionManager,
        schedulerProvider: SchedulerProvider,
        channelsInteractor: ChannelListModel,
        epgInteractor: SessionGuide
    ): TimeshiftContracts.TimeshiftInteractor {
        // Positional order is repository, channel list, guide, scheduler, which differs from this
        // parameter list.
        return TimeshiftInteractorImpl(defaultTimeshiftRepository, channelsInteractor, epgInteractor, schedulerProvider)
    }

    /**
     * Within this module, this is the only place the TimeshiftClient and SessionManager reach the
     * timeshift stack, since provideTimeshiftInteractor drops both.
     */
    fun provideTimeshiftRepository(
        defaultTimeshiftClient: TimeshiftClient,
        sourceManager: SourceManager,
        screenHelper: AppContextHolder,
        sourcesConfig: SourcesConfig,
        sessionManager: SessionManager
    ): TimeshiftRepository {
        // Arguments keep the same order as the parameters above.
        return TimeshiftRepository(defaultTimeshiftClient, sourceManager, screenHelper, sourcesConfig, sessionManager)
    }

    /**
     * Arguments are reordered from the parameter list: the interactor comes before the channel
     * list, and dialogManager before playbackPreferences, matching CatchUpPresenter's positional
     * order.
     */
    fun provideCatchUpPresenter(
        channelsInteractor: ChannelListModel,
        timeshiftInteractor: TimeshiftContracts.TimeshiftInteractor,
        epgInteractor: PlaybackSource,
        playbackPreferences: ProfileSettings,
        dialogManager: DialogActions,
        resourceProvider: ResourceHelper,
        schedulerProvider: SchedulerProvider
    ): CatchUpPresenter = CatchUpPresenter(
        timeshiftInteractor,
        channelsInteractor,
        epgInteractor,
        dialogManager,
        playbackPreferences,
        resourceProvider,
        schedulerProvider
    )
}
