package com.lorranix.ngtv;

import android.app.Application;

import com.lorranix.ngtv.domain.playback.Toaster;

/**
 * The application. It keeps its one instance for code that has no context at hand, and sets up
 * the toasts.
 */
public class NGTVApplication extends Application {

    private static NGTVApplication instance;

    public static NGTVApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Toaster.init(this);
    }
}
