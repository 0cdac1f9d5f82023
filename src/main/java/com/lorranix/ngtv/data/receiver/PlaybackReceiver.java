/*
 * Receiver for the HDMI plug broadcast. It injects the player view on every broadcast, and when
 * the extra reports an unplug it stops the player and then runs the callback supplied by the
 * screen that registered it.
 */
package com.lorranix.ngtv.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.contract.PlayerContract;

import javax.inject.Inject;

public class PlaybackReceiver extends BroadcastReceiver {

    /**
     * Broadcasts with any other action are ignored.
     */
    public final String action = "android.intent.action.HDMI_PLUGGED";

    @Inject
    PlayerContract.PlayerView listener;

    /**
     * Stops the video of the screen that registered this receiver.
     */
    private final Runnable stopPlayback;

    public PlaybackReceiver(Runnable stopPlayback) {
        this.stopPlayback = stopPlayback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection runs on each broadcast, so the listener is resolved again from the application
        // component every time.
        inject(context);
        if (action.equals(intent.getAction())) {
            // A missing "state" extra defaults to false and is treated as an unplug, so playback
            // stops.
            final boolean state = intent.getBooleanExtra("state", false);

            // A false state means the HDMI cable was unplugged
            if (!state) {
                // The injected player view is stopped before the registering screen's own callback
                // runs.
                listener.stop();
                stopPlayback.run();
            }
        }
    }

    private void inject(Context context) {
        ((NGTVApplication) context.getApplicationContext()).getAppComponent().injectPlaybackReceiver(this);
    }
}
