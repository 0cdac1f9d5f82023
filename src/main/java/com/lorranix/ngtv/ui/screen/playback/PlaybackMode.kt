/*
 * Names the three streams the screen can play: live, the time-shifted current programme, or a past
 * programme.
 */
package com.lorranix.ngtv.ui.screen.playback

/**
 * What the screen plays: the channel's live stream, the current programme shifted in time (paused
 * or sought back on a timeshift channel), or a past programme from the guide.
 */
enum class PlaybackMode {
    ON_AIR,
    TIMESHIFT,
    CATCH_UP
}
