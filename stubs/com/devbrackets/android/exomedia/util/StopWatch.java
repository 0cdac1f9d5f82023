package com.devbrackets.android.exomedia.util;

import android.os.SystemClock;

/**
 * Stand-in for ExoMedia's StopWatch (ExoMedia at an ExoPlayer 2 API is not served): a time in
 * milliseconds that runs on with the device's clock while started, in steps of the tick delay.
 */
public class StopWatch {
    private int tickDelay = 33;
    private boolean running;
    /** The time when last started, stopped or set. */
    private long baseTime;
    /** The device's clock (elapsedRealtime) when last started or set while running. */
    private long startedAt;

    public void setTickDelay(int milliseconds) {
        tickDelay = milliseconds;
    }

    public void start() {
        if (!running) {
            running = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        baseTime = getTime();
        running = false;
    }

    public void reset() {
        overrideCurrentTime(0);
    }

    public void overrideCurrentTime(long time) {
        baseTime = time;
        startedAt = SystemClock.elapsedRealtime();
    }

    public boolean isRunning() {
        return running;
    }

    public long getTime() {
        if (!running) {
            return baseTime;
        }
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        return baseTime + elapsed - elapsed % Math.max(1, tickDelay);
    }
}
