/*
 * Drives the playlist-download state view of the playback screen and manages the channel and EPG
 * interactors around it. When a view is attached, playback starts and the channel status stream is
 * subscribed; Loading, Idle and Error states become view calls that show or hide the stage.
 * reinitialize always releases both interactors and starts them again only when no guide is due.
 * detachView stops them and drops the status subscription, but only for the view currently
 * attached. handleIntent records a path from the launch intent's extras.
 */
package com.lorranix.ngtv.ui.main

import android.content.Intent
import com.lorranix.ngtv.contract.DataContract
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.SourceContracts
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController.DownloadPlaylistState
import com.lorranix.ngtv.domain.error.EmptyResultException
import com.lorranix.ngtv.domain.error.GenericDomainException
import com.lorranix.ngtv.domain.error.NoReadStoragePermissionException
import com.lorranix.ngtv.domain.error.NotFoundException
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.domain.session.GuidePresenter
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.platform.SchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import com.lorranix.util.invokeIfNotNull

class PlaybackPresenter(
        private val channelInteractor: MainScreenContract.ChannelListModel,
        private val epgInteractor: DataContract.PlaybackSource,
        private val sourceInteractor: SourceContracts.SourceEvents,
        private val schedulerProvider: SchedulerProvider,
        private val sessionMonitor: GuidePresenter,
        private val epgHolder: EpgCache
) : PlaybackContract.Presenter() {

    private var path: String? = null
    /**
     * Kept so that detachView can dispose the status subscription; it is also registered with the
     * base presenter through addDisposable.
     */
    private var stateDisposable: Disposable? = null

    private fun clearState() {

    }

    /**
     * Reports false when no view is attached.
     */
    override fun isStageActive(): Boolean = view()?.isStageActive() ?: false

    /**
     * Channels are always released and EPG stopped. Both start again only when no guide is to be
     * shown; otherwise they stay stopped.
     */
    override fun reinitialize() {
        channelInteractor.release()
        epgInteractor.stop()
        log("release [ChannelInteractor, EpgInteractor]")

        when {
            !sessionMonitor.shouldShowGuide() -> {
                channelInteractor.initialize()
                epgInteractor.start()
                log("initialize [ChannelInteractor, EpgInteractor]")
            }
            else -> log("triggerVerification")
        }
    }

    /**
     * Playback starts before the status subscription is made.
     */
    override fun onViewAttached(view: PlaybackContract.PlaybackView) {
        startPlayback()
        subscribeToState()
    }

    override fun unbindView() {
    }

    override fun detachView(view: PlaybackContract.PlaybackView) {
        // Detaching a view that is not the current one does nothing, so a stale view cannot stop
        // the interactors of a newer one.
        if (view == view()) {
            channelInteractor.release()
            epgInteractor.stop()
            stateDisposable.invokeIfNotNull()
            stateDisposable = null

            log("unBindView= [" + view.hashCode() + "]")
            setView(null)
        }
    }

    override fun startStage() {
        view()?.startStage()
    }

    override fun stopStage() {
        view()?.stopStage()
    }

    private fun subscribeToState() {
        // Subscribed here, at once, so that no state posted once reinitialize starts loading is
        // missed (the status does not replay); states are delivered on the main thread, so every
        // view call runs on the UI thread. Because an error consumer is given, stream failures do
        // not reach RxJava's default error handler.
        val disposable = channelInteractor.observeStatus()
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                        { state ->
                            when (state) {
                                is DownloadPlaylistState.Loading -> {
                                    view()?.let {
                                        // The stage is started only if it is not already active,
                                        // so repeated Loading states do not restart it.
                                        if (!it.isStageActive()) {
                                            it.startStage()
                                        }
                                        it.showLoading()
                                    }
                                }
                                is DownloadPlaylistState.Idle -> {
                                    view()?.let {
                                        // Idle shows the idle state and then hides the stage.
                                        it.showIdle()
                                        it.stopStage()
                                    }
                                    clearState()
                                }
                                is DownloadPlaylistState.Error -> handleError(state.throwable, state.retryAction)
                            }
                        },
                        { clearState() }
                )
        stateDisposable = disposable
        addDisposable(disposable)
    }

    private fun handleError(e: Throwable, retry: Action?) {
        // The stage is opened before any error is shown, and a detached view drops the error
        // silently.
        view()?.let {
            if (!it.isStageActive()) {
                it.startStage()
            }

            when (e) {
                is NotFoundException -> it.showNotFound()
                is GenericDomainException -> it.showGenericError()
                is SourceException -> it.showSourceError()
                is EmptyResultException -> it.showEmptyResult()
                is NoReadStoragePermissionException -> {
                    // With no retry action, a permission error shows nothing beyond the opened
                    // stage; unlisted errors fall back to the source-error display.
                    if (retry != null) {
                        it.showRetry(retry)
                    }
                }
                else -> it.showSourceError()
            }
        }
    }

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        // Always throws UnsupportedOperationException.
        throw UnsupportedOperationException()
    }

    override fun handleIntent(intent: Intent) {
        // The path is only updated when the intent carries extras with the base-path key;
        // otherwise the earlier value is kept.
        intent.extras?.also {
            if (it.containsKey(SourceContracts.basePath)) {
                path = intent.getStringExtra(pathKey)
            }
        }
    }

    companion object {
        private var pathKey = "path_to_file"

        private val TAG = PlaybackPresenter::class.java.simpleName
    }
}
