/*
 * Turns a failed playlist load into either a cached playlist or a classified error, chosen by the
 * source mode. For the default source, a 403 becomes HttpForbiddenException. Other errors are
 * reported, then the cached playlist set through setCachedPlaylist is tried. For the custom
 * source, a missing file leads to the cache or to a permission error. The cache fallback is gated
 * by SourcesConfig.isCacheEnabled, and cache failures are wrapped in SourceException tagged with
 * the source type.
 */
package com.lorranix.ngtv.domain.playlist

import com.lorranix.ngtv.contract.PermissionContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.domain.exceptions.HttpForbiddenException
import com.lorranix.ngtv.domain.playlist.error.NetworkUnavailableException
import com.lorranix.ngtv.domain.playlist.error.OpenPlaylistFileException
import com.lorranix.ngtv.domain.error.NoReadStoragePermissionException
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.platform.ConnectivityChecker
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.HttpException
import java.io.FileNotFoundException
import java.net.UnknownHostException

class PlaylistSource(
    private val connectionChecker: ConnectivityChecker,
    private val permissionManager: PermissionContract.PermissionHost,
    private val sourcesConfig: SourcesConfig,
) {

    // 0 — стандартный источник, 1 — пользовательский
    private var sourceMode: Int = 0
    /**
     * Null means there is no cache, so loadCachedPlaylist fails with a SourceException.
     */
    private var cachedPlaylist: Single<List<Channel>>? = null


    fun setSourceMode(sourceMode: Int) {
        this.sourceMode = sourceMode
    }

    fun setCachedPlaylist(cachedPlaylist: Single<List<Channel>>?) {
        this.cachedPlaylist = cachedPlaylist
    }

    /**
     * Any mode other than 0 or 1 skips recovery and fails with a SourceException tagged CUSTOM.
     */
    fun recoverPlaylist(t: Throwable): Single<List<Channel>> {
        return when (sourceMode) {
            0 -> recoverDefaultPlaylist(t)
            1 -> recoverCustomPlaylist(t)
            else -> failWithPlaylistError(t)
        }
    }

    private fun recoverDefaultPlaylist(t: Throwable): Single<List<Channel>> {
        return when {
            // Returns without reporting the error or trying the cache.
            t.isForbidden -> httpForbiddenError()
            else -> {
                // resolveNetworkError always returns a failing Single, so this subscription only
                // reports the error and the no-op success consumer never runs. Single.error fails
                // as soon as it is subscribed, so reporting finishes before the cache is tried.
                t.resolveNetworkError()
                    .subscribe(
                        NoOpPlaylistConsumer,
                        Consumer { reportError(it) }
                    )
                return t.loadCachedPlaylist()
                    .onErrorResumeNext(Function<Throwable, Single<List<Channel>>> { it.resolveNetworkError() })
            }
        }
    }

    private fun recoverCustomPlaylist(t: Throwable): Single<List<Channel>> {
        return when (t) {
            is FileNotFoundException -> {
                when {
                    // Without the permission the result is NoReadStoragePermissionException, which
                    // PlaylistDownloadController.postError pairs with its permission retry action.
                    permissionManager.isGranted() -> {
                        // на случай когда файл был удален
                        t.loadCachedPlaylist()
                            .onErrorResumeNext(openFileError())
                    }
                    else -> {
                        readPermissionError()
                    }
                }
            }
            else -> {
                // Works like the default path, except that it reports a warning and has no 403
                // branch, so a forbidden response falls through to here.
                t.resolveNetworkError()
                    .subscribe(
                        NoOpPlaylistConsumer,
                        Consumer { reportWarning(it) }
                    )

                t.loadCachedPlaylist()
                    .onErrorResumeNext(Function<Throwable, Single<List<Channel>>> { it.resolveNetworkError() })
            }
        }
    }

    private fun reportError(t: Throwable) {
        // NetworkUnavailableException is neither logged nor reported, so being offline raises
        // nothing.
        if (t !is NetworkUnavailableException) {
            LoggerHelper.getAnalyticsEvents().logException(t)
            LoggerHelper.getErrorReporter().reportError(t)
        }
    }

    private fun reportWarning(t: Throwable) {
        if (t !is NetworkUnavailableException) {
            LoggerHelper.getAnalyticsEvents().logException(t)
            LoggerHelper.getErrorReporter().reportWarning(t)
        }
    }

    private fun Throwable.resolveNetworkError(): Single<List<Channel>> {
        return when {
            // Both offline and an UnknownHostException while online become
            // NetworkUnavailableException; anything else fails unchanged.
            !connectionChecker.isOnline() || this is UnknownHostException -> networkUnavailableError()
            else -> Single.error(this)
        }
    }

    private val Throwable.isForbidden: Boolean get() = this is HttpException && code() == 403

    /**
     * Пустой кэш считается ошибкой источника
     */
    private fun Throwable.loadCachedPlaylist(): Single<List<Channel>> {
        // With caching disabled the cache is never read; the SourceException wraps the receiver
        // throwable.
        if (!sourcesConfig.isCacheEnabled) {
            return failWithPlaylistError(this)
        }

        return cachedPlaylist
            ?.flatMap { playlist ->
                when {
                    playlist.isEmptyPlaylist -> failWithPlaylistError(this)
                    else -> Single.just(playlist)
                }
            }
            ?: failWithPlaylistError(this)
    }

    private val List<Channel>.isEmptyPlaylist: Boolean get() = isEmpty()

    private fun failWithPlaylistError(t: Throwable): Single<List<Channel>> {
        // Mode 0 maps to DEFAULT and every other value, not just 1, to CUSTOM.
        val sourceType = if (sourceMode == 0) SourceType.DEFAULT else SourceType.CUSTOM

        return Single.error(SourceException(t, sourceType))
    }

    private object NoOpPlaylistConsumer : Consumer<List<Channel>> {
        override fun accept(t: List<Channel>) = Unit
    }

    private fun networkUnavailableError(): Single<List<Channel>> {
        return Single.error(NetworkUnavailableException())
    }

    private fun httpForbiddenError(): Single<List<Channel>> {
        return Single.error(HttpForbiddenException())
    }

    private fun readPermissionError(): Single<List<Channel>> {
        return Single.error(NoReadStoragePermissionException())
    }

    private fun openFileError(): Single<List<Channel>> {
        return Single.error(OpenPlaylistFileException())
    }
}
