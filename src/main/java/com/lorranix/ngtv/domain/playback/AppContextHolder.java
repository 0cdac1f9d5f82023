/*
 * Keeps the Android Context given at construction in a final field.
 */
package com.lorranix.ngtv.domain.playback;

import android.content.Context;

/**
 * Stores a context.
 */

public class AppContextHolder {

    private final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

}
