/*
 * Extends the ExoPlayer EventLogger and keeps the latest audio and video input formats and the
 * latest bandwidth estimate for the debug overlay to read. It also tracks rebuffering stalls from
 * player state changes. A stall begins only on a READY to BUFFERING change while playWhenReady is
 * set, so the first load and seeks from a non-ready state are not counted. A stall ends when
 * playback is ready again, or when it is paused, stopped or ended. The end is reported to the
 * optional PlayerEventListener with the elapsed time from bufferingWatch.
 */
package com.lorranix.ngtv.ui.screen.debug

import android.util.Log
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.lorranix.ngtv.ui.screen.player.PlayerEventListener
import com.lorranix.system.DurationTimer

class PlaybackEventLogger(selector: MappingTrackSelector?, tag: String) : EventLogger(selector, tag) {

    var audioFormat: Format? = null
        private set
    var videoFormat: Format? = null
        private set

    /**
     * Holds the bitrateEstimate from the last onBandwidthEstimate callback. The overlay treats it
     * as bits per second.
     */
    var bandwidthEstimate: Long = 1000L
        private set
    private val bufferingWatch = DurationTimer()
    private val sessionWatch = DurationTimer()
    private var playbackState: Int = Player.STATE_IDLE
    private var listener: PlayerEventListener? = null

    fun setListener(newListener: PlayerEventListener?) {
        listener = newListener
    }

    /**
     * This override has an empty body, so messages sent through logd print nothing, including
     * those from this class.
     */
    override fun logd(message: String) {
    }


    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        logd("onBandwidthEstimate [ totalLoadTimeMs = $totalLoadTimeMs , totalBytesLoaded=$totalBytesLoaded, bitrateEstimate=$bitrateEstimate ]")
        bandwidthEstimate = bitrateEstimate
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        logd("onVideoInputFormatChanged [ format= $format ]")
        videoFormat = format
        super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        logd("onAudioInputFormatChanged [ format= $format ]")
        audioFormat = format
        super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation)
    }


    /**
     * This method relies on playbackState still holding the state from the previous callback. That
     * is why the state is saved only at the end.
     */
    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        state: Int,
    ) {
        super.onPlayerStateChanged(eventTime, playWhenReady, state)

        // Both conditions matter. For example, READY then BUFFERING with playWhenReady true starts
        // a stall, but IDLE then BUFFERING does not.
        if (state == Player.STATE_BUFFERING && playbackState == Player.STATE_READY && playWhenReady) {
            Log.e("ExoEventLogger", "startBuffering")
            isBuffering = true

            bufferingWatch.start()
            listener?.onBufferingStarted()
        }
        // The stall duration is the value bufferingWatch.stop() returns, measured from start() at
        // the stall's beginning.
        if (state == Player.STATE_READY && playWhenReady) {
            if (isBuffering) {
                isBuffering = false
                val duration = bufferingWatch.stop()
                listener?.onBufferingEnded(duration)

                Log.e("ExoEventLogger", "endBuffering : $duration")

            }
        }
        // A pause, error or stop ends a stall there, so the time until playback resumes is not
        // counted as buffering.
        if (isBuffering && (!playWhenReady || state == Player.STATE_IDLE || state == Player.STATE_ENDED)) {
            isBuffering = false
            listener?.onBufferingEnded(bufferingWatch.stop())
        }
        // Saved last so that the checks above compare against the state before this callback.
        playbackState = state
    }


    /**
     * Set only between a counted stall's start and its end. Every path that clears it also stops
     * bufferingWatch and notifies the listener.
     */
    private var isBuffering = false

}
