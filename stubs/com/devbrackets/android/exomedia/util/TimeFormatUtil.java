package com.devbrackets.android.exomedia.util;

import java.util.Locale;

/**
 * Stand-in for ExoMedia's TimeFormatUtil (ExoMedia at an ExoPlayer 2 API is not served):
 * milliseconds as a clock reading, "MM:SS", or "H:MM:SS" from one hour on.
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    public static String formatMs(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
