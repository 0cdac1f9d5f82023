/*
 * Builds the main screen's playback presenter by passing six collaborators straight into a new
 * PlaybackPresenter, one per call. It keeps no state, so each call gives a fresh presenter that
 * owns no shared instance beyond the arguments it receives.
 */
package com.lorranix.ngtv.ui.main

import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.SourceContracts
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.session.GuidePresenter
import com.lorranix.ngtv.platform.SchedulerProvider

class PlaybackPresenterFactory {
    fun createPlaybackPresenter(
        interactor: MainScreenContract.ChannelListModel,
        epgInteractor: DataContract.PlaybackSource,
        sourceInteractor: SourceContracts.SourceEvents,
        schedulerProvider: SchedulerProvider,
        sessionMonitor: GuidePresenter,
        epgHolder: EpgCache
    ): PlaybackContract.Presenter {
        return PlaybackPresenter(interactor, epgInteractor, sourceInteractor, schedulerProvider, sessionMonitor, epgHolder)
    }
}
