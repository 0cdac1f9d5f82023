package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia's listener of the same name (ExoMedia at an ExoPlayer 2 API is not
 * served): told when the video view's stream is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
