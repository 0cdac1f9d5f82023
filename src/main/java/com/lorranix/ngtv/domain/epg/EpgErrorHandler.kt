/*
 * Handles EPG load failures: it logs each error, sends a forbidden response to the auth screen,
 * and reports source errors according to whether the custom or default source failed. A source
 * error also schedules one delayed run of the repeat-download action. That action must be supplied
 * through setRepeatDownloadAction first, and cancelRepeatDownload drops a pending run. Any other
 * throwable is only logged.
 */
package com.lorranix.ngtv.domain.epg

import com.lorranix.ngtv.contract.SourceContracts
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.domain.exceptions.HttpForbiddenException
import com.lorranix.ngtv.domain.playback.Toaster
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.util.invokeIfNotNull
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class EpgErrorHandler(
        private val activityRouter: ActivityNavigator,
        private val sourceManager: SourceContracts.SourceManager
) {

    /**
     * Supplied by the caller. It is run once per scheduled retry.
     */
    private var repeatDownloadAction: Action? = null
    /**
     * Holds the pending delayed retry, so it can be replaced or cancelled.
     */
    private var repeatDownloadDisposable: Disposable? = null

    companion object {
        private val tag = EpgErrorHandler::class.java.simpleName
    }

    fun handleError(t: Throwable) {
        LoggerHelper.getAnalyticsEvents().logException(t)
        when (t) {
            is HttpForbiddenException -> activityRouter.showAuth()
            is SourceException -> {
                // The retry is scheduled before the reporting branch, so custom and default
                // sources both get one.
                scheduleRepeatDownload()
                when (t.sourceType) {
                    SourceType.CUSTOM -> {
                        Toaster.showEvent("UPDATE_EPG_ERROR")
                        // Both attributes are set before the report, so they travel with this
                        // error.
                        LoggerHelper.setCrashlyticsAttribute("CUSTOM_EPG_URL", sourceManager.getSourceKey())
                        LoggerHelper.setCrashlyticsAttribute("CUSTOM_PLAYLIST_URL", sourceManager.sourcesUrl)
                        LoggerHelper.getErrorReporter().reportCustomEpgDownloadError(t.cause)
                    }
                    else -> {
                        LoggerHelper.getErrorReporter().reportDefaultEpgDownloadError(t.cause)
                    }
                }
            }
        }
    }

    fun setRepeatDownloadAction(epgRepeatDownloadAction: Action) {
        repeatDownloadAction = epgRepeatDownloadAction
    }

    // Runs the repeat-download action once, 20 seconds from now
    private fun scheduleRepeatDownload() {
        // Does nothing until setRepeatDownloadAction has been called. A retry still waiting is
        // replaced, so only one is ever pending.
        repeatDownloadAction?.let {
            repeatDownloadDisposable.invokeIfNotNull()
            // The emitted 1 passes to RepeatDownloadFunction. Because no scheduler is given, delay
            // waits on RxJava's computation scheduler.
            repeatDownloadDisposable = Observable.just(1)
                    .delay(20, TimeUnit.SECONDS)
                    .flatMapCompletable(RepeatDownloadFunction(it))
                    .subscribe(NoOpAction, NoOpConsumer)
        }
    }

    fun cancelRepeatDownload() {
        repeatDownloadDisposable.invokeIfNotNull()
        repeatDownloadDisposable = null
    }

    /**
     * Wraps the action in a Completable that runs it when the delayed item arrives.
     */
    private class RepeatDownloadFunction(private val action: Action)
        : Function<Any, Completable> {
        override fun apply(t: Any): Completable = repeatDownload(t as Int)

        private fun repeatDownload(id: Int): Completable = Completable.fromAction(action)
    }

    private object NoOpAction : Action {
        override fun run() {}
    }

    private object NoOpConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun ignoreError(e: Throwable) {
        }
    }
}
