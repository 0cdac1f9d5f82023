package com.lorranix.ngtv.domain.epg

import com.lorranix.ngtv.contract.SourceContracts
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.domain.exceptions.HttpForbiddenException
import com.lorranix.ngtv.domain.playback.Toaster
import com.lorranix.ngtv.domain.analytics2.LoggerHelper
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.util.rx.invokeIfNotNull
import java.util.concurrent.TimeUnit

class EpgErrorHandler(
        private val activityRouter: ActivityNavigator,
        private val sourceManager: SourceContracts.SourceManager
) {

    private var repeatDownloadAction: b.b.d.a? = null
    private var repeatDownloadDisposable: b.b.b.c? = null

    companion object {
        private val tag = EpgErrorHandler::class.java.simpleName
    }

    /**
     * Only forbidden and source errors get handling; every other throwable is just logged.
     */
    fun handleError(t: Throwable) {
        LoggerHelper.getAnalyticsEvents().logException(t)
        when (t) {
            is HttpForbiddenException -> activityRouter.showAuth()
            is SourceException -> {
                // A retry is scheduled for source errors of every source type, before anything is
                // reported.
                scheduleRepeatDownload()
                when (t.sourceType) {
                    SourceType.CUSTOM -> {
                        Toaster.showStatus("UPDATE_EPG_ERROR")
                        // The source values are set as attributes before the report call, so they
                        // are already present when it runs.
                        LoggerHelper.setCrashlyticsAttribute("CUSTOM_EPG_URL", sourceManager.sourceKey)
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

    fun setRepeatDownloadAction(epgRepeatDownloadAction: b.b.d.a) {
        repeatDownloadAction = epgRepeatDownloadAction
    }

    // Runs the repeat-download action once, 20 seconds from now
    private fun scheduleRepeatDownload() {
        // Does nothing until setRepeatDownloadAction has been called.
        repeatDownloadAction?.let {
            repeatDownloadDisposable = b.b.o.a(1)
                    .b(20, TimeUnit.SECONDS)
                    .b(RepeatDownloadFunction(it))
                    .a(NoOpAction, NoOpConsumer)
        }
    }

    fun cancelRepeatDownload() {
        repeatDownloadDisposable.invokeIfNotNull()
        // Nulled so a second cancel finds nothing to act on.
        repeatDownloadDisposable = null
    }

    private class RepeatDownloadFunction(private val action: b.b.d.a)
        : b.b.d.g<Any, b.b.b> {
        /**
         * The input is cast to Int and a non-Int value throws here; repeatDownload ignores the id.
         */
        override fun apply(t: Any): b.b.b = repeatDownload(t as Int)

        private fun repeatDownload(id: Int): b.b.b = b.b.b.a(action)
    }

    private object NoOpAction : b.b.d.a {
        override fun run() {}
    }

    /**
     * Errors from the scheduled retry are swallowed so they never reach handleError again.
     */
    private object NoOpConsumer : b.b.d.f<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun ignoreError(e: Throwable) {
        }
    }
}
