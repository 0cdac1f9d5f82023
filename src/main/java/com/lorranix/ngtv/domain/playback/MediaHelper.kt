/*
 * Publishes the current live program to an Android media session. One shared instance keeps the
 * session, its playback state, and the title, duration and position derived from the program.
 * setAppName must run before startSession, which uses the app name as the session tag. Program and
 * channel updates feed these fields, setPlaying pushes a new playback state, and pushMetadata
 * publishes the title, duration and artwork only while the session reports that it is playing.
 */
package com.lorranix.ngtv.domain.playback

import android.app.Activity
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program

class MediaHelper private constructor() : MediaSessionCompat.Callback() {

    companion object {
        private var instance: MediaHelper? = null

        /**
         * Creates the single instance on the first call and returns that same instance afterwards.
         */
        fun getInstance(): MediaHelper {
            if (instance == null) {
                instance = MediaHelper()
            }
            return instance as MediaHelper
        }
    }

    private var appName: String? = null
    private var artwork: Bitmap? = null

    fun setAppName(name: String?) {
        appName = name
    }

    fun setArtwork(bmp: Bitmap?) {
        artwork = bmp
    }

    private var mediaSession: MediaSessionCompat? = null
    private var playbackState = PlaybackStateCompat.STATE_NONE

    private var fallbackTitle: String? = null
    private var currentTitle: String? = null

    private var durationMs: Long = 0
    private var positionMs: Long = 0

    /**
     * A null or empty channel falls back to the app name.
     */
    fun updateFallbackTitle(channel: Channel?) {
        fallbackTitle = if (channel == null || channel.isEmpty) appName else channel.name
        pushMetadata()
    }

    /**
     * Program times are treated as seconds and scaled to milliseconds. For example, startAt 1000,
     * stopAt 4600 and now 1900 give a duration of 3,600,000 ms and a position of 900,000 ms. A
     * null program only clears the fields and publishes nothing.
     */
    fun onProgramUpdated(program: Program?) {
        if (program == null) {
            durationMs = 0
            positionMs = 0
            currentTitle = null
        } else {
            val nowSec = System.currentTimeMillis() / 1000

            durationMs = (program.stopAt - program.startAt) * 1000
            positionMs = (nowSec - program.startAt) * 1000
            currentTitle = if (!program.title.isNullOrEmpty()) program.title else null
            // Re-sends the playback state while playing so the session receives the new position.
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                setPlaying(true)
            }
            pushMetadata()
        }
    }

    fun startSession(activity: Activity) {
        if (mediaSession == null) {
            mediaSession = MediaSessionCompat(activity, appName!!)
        }
        mediaSession?.also {
            it.setCallback(this)
            it.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            it.isActive = true
        }
    }

    /**
     * Releases the session and drops the reference, so the next startSession creates a fresh one.
     */
    fun stopSession() {
        mediaSession?.apply {
            isActive = false
            release()
            this@MediaHelper.mediaSession = null
        }
    }

    fun setPlaying(playing: Boolean) {
        playbackState =
            if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        mediaSession?.setPlaybackState(buildPlaybackState())
    }

    /**
     * Offers play and pause actions and reports positionMs at a speed of 1.0.
     */
    private fun buildPlaybackState() = PlaybackStateCompat.Builder()
        .setActions(
            PlaybackStateCompat.ACTION_PLAY
                    or PlaybackStateCompat.ACTION_PAUSE
        )
        .run {
            setState(playbackState, positionMs, 1.0f)
            build()
        }

    /**
     * Reads the state reported by the session controller rather than the playbackState field, so
     * nothing is published until setPlaying(true) has reached the session.
     */
    fun pushMetadata() {
        mediaSession?.controller?.playbackState?.run {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                mediaSession?.setMetadata(buildMetadata())
            }
        }
    }

    private fun buildMetadata() = MediaMetadataCompat.Builder()
        .run {
            // Uses the program title first, then the channel-based fallback, then the app name.
            val title = currentTitle ?: fallbackTitle ?: appName
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
            val art = artwork
            if (art != null) {
                putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork)
            }
            build()
        }
}
