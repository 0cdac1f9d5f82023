package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia's listener of the same name (ExoMedia at an ExoPlayer 2 API is not
 * served): told how much of the stream is buffered, in percent.
 */
public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
