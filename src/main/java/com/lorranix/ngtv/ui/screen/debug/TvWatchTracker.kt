/*
 * Collects per-channel and per-session viewing statistics and sends them to the app's analytics
 * through LoggerHelper. The intended order is resetSessionTimer() when a session opens and
 * switchChannel() on each tune. recordTuningTime() follows when tuning completes,
 * recordBuffering() and recordError() as events occur, and reportWatchedChannel() before leaving
 * the channel. reportSession() closes the session. The buffering and error counts add up across
 * the whole session. Per-channel figures come from bufferingTimeMs, which switchChannel() clears,
 * and from the errorCountAtTune snapshot.
 */
package com.lorranix.ngtv.ui.screen.debug

import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.system.DurationTimer
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class TvWatchTracker {
    companion object {
        /**
         * Watches shorter than 60,000 ms are dropped by reportWatchedChannel() and are not added
         * to watchedChannelIds.
         */
        private val minWatchDurationMs: Long = TimeUnit.MINUTES.toMillis(1)
    }

    private var currentChannel: Channel? = null

    private var bufferingCount = 0
    private var errorCount = 0
    private var tuningTimeMs: Long = 0
    private var bufferingTimeMs: Long = 0
    private var errorCountAtTune = 0

    /**
     * Keyed by channel URL, so watching the same channel twice counts once in
     * TvSession.watchedChannel.
     */
    private val watchedChannelIds = HashSet<String>()

    private val watchTimer = DurationTimer()
    private val sessionTimer = DurationTimer()

    fun resetSessionTimer() = sessionTimer.start()

    fun reportSession() {
        // The session length is truncated to whole seconds. For example, 90,500 ms becomes 90.
        val tvSession = TvSession(
            durationSec = TimeUnit.MILLISECONDS.toSeconds(sessionTimer.stop()).toInt(),
            bufferingCount = bufferingCount,
            errorCount = errorCount,
            watchedChannel = watchedChannelIds.size
        )

        LoggerHelper.getAppAnalytics().trackTvSession(tvSession)
    }

    fun switchChannel(channel: Channel) {
        currentChannel = channel
        watchTimer.start()
        // Snapshots the running error total so that the channel's own errors are errorCount -
        // errorCountAtTune. For example, a total of 5 at tune and 7 at report gives 2.
        errorCountAtTune = errorCount

        bufferingTimeMs = 0
    }

    fun reportWatchedChannel() {
        val watchingElapsed = watchTimer.stop()
        // Stopping the timer first means a second call measures from whatever the timer returns on
        // a stopped watch, not a new watch.
        if (watchingElapsed < minWatchDurationMs) {
            return
        }
        currentChannel?.let {
            watchedChannelIds.add(it.url)
            // The channel id falls back to the URL's hash when id is null. The start time is
            // worked back from the current time minus the watched duration.
            val record = WatchedRecord(
                title = it.name,
                channelId = it.id?.let { id -> id.toLong() } ?: it.url.hashCode()
                    .toLong(),
                watchedStartTime = System.currentTimeMillis() - watchingElapsed,
                durationMs = watchingElapsed
            )

            LoggerHelper.getAppAnalytics()
                .trackWatching(
                    record,
                    bufferingTimeMs,
                    tuningTimeMs,
                    errorCount - errorCountAtTune
                )

            log("watching_tv = [ $record  bufferingTime = $bufferingTimeMs  tuningTimeMs = $tuningTimeMs errorCount = $errorCount ] ")
        }
    }

    fun recordTuningTime() {
        if (currentChannel != null) {
            // Measured from the watchTimer started in switchChannel(), so this is the time from
            // tune to playback.
            tuningTimeMs = watchTimer.getElapsedMillis()
            log("tuning TvChannel finished: [ $tuningTimeMs ms]")
        }
    }

    fun recordError(channel: Channel, exception: Exception) {
        // UnknownHostException is not counted. Every other exception adds one to the session-wide
        // errorCount.
        when (exception) {
            is UnknownHostException -> {}
            else -> {
                errorCount += 1
            }
        }
    }

    fun recordBuffering(channel: Channel, ms: Long) {
        // bufferingCount spans the whole session, while bufferingTimeMs covers only the current
        // channel.
        bufferingCount += 1
        bufferingTimeMs += ms
    }

    fun reset() {
        bufferingTimeMs = 0
        tuningTimeMs = 0
        bufferingCount = 0
        errorCount = 0
        watchTimer.stop()
        sessionTimer.stop()
        watchedChannelIds.clear()
    }

    /**
     * This method has an empty body, so every tracker log message is discarded.
     */
    private fun log(message: String) {}
    /**
     * This is one watch reported to analytics. durationMs is the elapsed watch time, and
     * watchedStartTime is epoch milliseconds.
     */
    data class WatchedRecord(
        val title: String,
        val channelId: Long,
        val watchedStartTime: Long,
        val durationMs: Long
    )

    /**
     * These are session totals. watchedChannel is the number of distinct channel URLs watched for
     * at least a minute.
     */
    data class TvSession(
        val durationSec: Int,
        val bufferingCount: Int,
        val errorCount: Int,
        val watchedChannel: Int
    )
}
