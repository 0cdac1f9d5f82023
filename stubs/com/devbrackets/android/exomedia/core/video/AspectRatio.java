package com.devbrackets.android.exomedia.core.video;

/**
 * Stand-in for the aspect-ratio choice of the ExoMedia build the app was made with (ExoMedia at
 * an ExoPlayer 2 API is not served): how the picture fits the view. The app stores a channel's
 * choice by ordinal and cycles through the values in this order.
 */
public enum AspectRatio {
    ASPECT_RATIO_16_9,
    ASPECT_RATIO_4_3,
    HORIZONTAL,
    VERTICAL,
    FIT,
    ORIGINAL;

    /** The value of this ordinal; the first value for an ordinal out of range. */
    public static AspectRatio fromOrdinal(int ordinal) {
        AspectRatio[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0];
    }
}
