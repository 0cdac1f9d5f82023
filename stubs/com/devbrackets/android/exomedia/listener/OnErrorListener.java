package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia's listener of the same name (ExoMedia at an ExoPlayer 2 API is not
 * served): told when the video view's stream fails; returns whether it handled the error.
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
