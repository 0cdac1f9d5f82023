package com.devbrackets.android.exomedia.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ExoMedia's Repeater (ExoMedia at an ExoPlayer 2 API is not served): while
 * started, tells its listener on the main thread at once and then after every delay.
 */
public class Repeater {

    public interface RepeatListener {
        void onRepeat();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onRepeat();
            }
            handler.postDelayed(this, delay);
        }
    };
    private int delay = 33;
    private boolean running;
    private RepeatListener listener;

    public void setRepeaterDelay(int milliseconds) {
        delay = milliseconds;
    }

    public void setRepeatListener(RepeatListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
