package com.lorranix.ngtv.ui.screen.playback

import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.program.Program

/**
 * What the playback presenter tells the screen about its streams.
 */
interface PlaybackEvents {

    /** The live stream of the channel failed. */
    fun onChannelPlaybackError(channel: Channel, e: Exception)

    /** The timeshift or catch-up stream of the programme failed. */
    fun onProgramPlaybackError(program: Program, e: Exception)

    /** The live stream is ready and plays: the channel is tuned. */
    fun onPlaybackStarted()

    /** A timeshift or catch-up stream is ready and plays in place of the live one. */
    fun onPlaybackStopped()
}
