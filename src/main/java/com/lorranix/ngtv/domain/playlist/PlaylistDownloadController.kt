/*
 * Tracks the playlist download state and decides how load errors are handled. Loading, Idle and
 * Error states go into one hot subject that observers read through observeState, so they only see
 * states posted after they subscribe. handleErrors turns recoverable errors into delayed retry
 * signals. A missing storage permission produces an Error state with a retry action; once the
 * permission is granted, that action runs whatever setRepeatAction stored, so it must be set
 * first.
 */
package com.lorranix.ngtv.domain.playlist

import com.lorranix.ngtv.contract.PermissionContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.exceptions.HttpForbiddenException
import com.lorranix.ngtv.domain.playlist.error.NetworkUnavailableException
import com.lorranix.ngtv.domain.playlist.error.OpenPlaylistFileException
import com.lorranix.ngtv.domain.error.EmptyResultException
import com.lorranix.ngtv.domain.error.NoReadStoragePermissionException
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.subjects.PublishSubject
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Состояние загрузки плейлиста и повтор загрузки после восстановимых ошибок
 */
class PlaylistDownloadController(
    private val activityRouter: ActivityNavigator,
    private val permissionManager: PermissionContract.PermissionHost,
) {

    /**
     * Error.retryAction is non-null only for a missing read-storage permission (see postError);
     * Loading and Idle carry no data.
     */
    sealed class DownloadPlaylistState {
        object Loading : DownloadPlaylistState()

        data class Error(
            val throwable: Throwable,
            val retryAction: Action?
        ) : DownloadPlaylistState()

        object Idle : DownloadPlaylistState()
    }

    private val stateSubject: PublishSubject<DownloadPlaylistState> = PublishSubject.create()
    /**
     * Set by setRepeatAction; while it is null, a granted permission reloads nothing.
     */
    private var repeatAction: Action? = null

    // повтор загрузки после выдачи разрешения
    private val retryAction: Action = Action {
        // Running this action asks for the permission. The reload happens later, and only if the
        // permission result reports granted.
        permissionManager.requestAccess(object : PermissionContract.PermissionCallback {
            override fun onResult(permission: String?, granted: Boolean) {
                if (granted) {
                    repeatDownloadPlaylist()
                }
            }
        })

    }

    fun setRepeatAction(repeatDownloadPlaylistAction: Action) {
        this.repeatAction = repeatDownloadPlaylistAction
    }

    /**
     * Shaped for RxJava's retryWhen: each emitted item asks for another attempt and an error ends
     * retrying. Network, source and open-file errors each retry after 3 seconds. A forbidden
     * response opens the auth screen and then fails, as does any other error.
     */
    fun handleErrors(throwableFlowable: Flowable<Throwable>): Publisher<*> {
        return throwableFlowable.flatMap { throwable ->
            when (throwable) {
                is NetworkUnavailableException,
                is SourceException,
                is OpenPlaylistFileException -> createRetryDelay()

                is HttpForbiddenException -> {
                    activityRouter.showAuth()
                    Flowable.error(throwable)
                }
                else -> Flowable.error(throwable)
            }
        }
    }

    /**
     * Emits one placeholder item after RETRY_DOWNLOAD_PLAYLIST_DELAY seconds; RxJava's delay runs
     * on the computation scheduler by default.
     */
    private fun createRetryDelay(): Flowable<Any> {
        return Flowable
            .just(Any())
            .delay(RETRY_DOWNLOAD_PLAYLIST_DELAY, TimeUnit.SECONDS)
    }

    fun postError(throwable: Throwable) {
        // Any error other than NoReadStoragePermissionException is posted with a null action, so
        // no retry is offered for it.
        val action = if (throwable is NoReadStoragePermissionException) retryAction else null
        stateSubject.onNext(DownloadPlaylistState.Error(throwable, action))
    }


    fun validateChannels(channelItems: List<Channel>): Completable {
        // The count is recorded before validation, so failing lists are logged too.
        LoggerHelper.setCrashlyticsAttribute(
            "COUNT_CHANNEL",
            channelItems.size.toString()
        )

        return if (channelItems.isEmpty()) {
            Completable.error(EmptyResultException())
        } else if ((channelItems.size == 1 && channelItems[0].name == "default" && channelItems[0].type == "hls")) {
            Completable.error(EmptyResultException())
        } else {
            Completable.complete()
        }

    }

    fun showLoading() {
        stateSubject.onNext(DownloadPlaylistState.Loading)
    }

    fun showIdle() {
        stateSubject.onNext(DownloadPlaylistState.Idle)
    }

    fun observeState(): Flowable<DownloadPlaylistState> {
        // LATEST keeps only the newest state when the consumer lags: Loading followed quickly by
        // Idle may deliver only Idle.
        return stateSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    private fun repeatDownloadPlaylist() {
        // Runs the repeat action synchronously, on the thread that delivered the permission
        // result.
        repeatAction?.let { Completable.fromAction(it).subscribe() }
    }

    companion object {
        private const val RETRY_DOWNLOAD_PLAYLIST_DELAY = 3L
    }

}
