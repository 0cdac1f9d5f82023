package com.lorranix.ngtv.widgets.multileveldrawer.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * How a MultiLevelDrawerView lays out and scrolls its rows. Every setter returns this config, so
 * calls chain.
 */
public class LayoutConfig {

    private int orientation = RecyclerView.VERTICAL;
    private int spanCount = 1;
    private boolean looped;
    /**
     * Where the focused row is kept, as a fraction of the list's length (0.5 centres it). Below 0
     * the row is only scrolled into view.
     */
    private float scrollOffset = -1f;
    private boolean legacyScrolling;
    private MultiLevelScrollListener scrollListener;

    /** RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1). */
    public LayoutConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public LayoutConfig setVertical(boolean vertical) {
        return setOrientation(vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
    }

    /** The orientation under another name. */
    public LayoutConfig setMode(int mode) {
        return setOrientation(mode);
    }

    /** Rows side by side across the orientation; 1 gives a plain list. */
    public LayoutConfig setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /** A looped list moves focus from its last row to its first one and back. */
    public LayoutConfig setLooped(boolean looped) {
        this.looped = looped;
        return this;
    }

    /** Looping under another name. */
    public LayoutConfig setFlag(boolean flag) {
        return setLooped(flag);
    }

    public LayoutConfig setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
        return this;
    }

    /** The scroll offset under another name. */
    public LayoutConfig setRatio(float ratio) {
        return setScrollOffset(ratio);
    }

    /** The scroll offset under another name. */
    public LayoutConfig setThreshold(float threshold) {
        return setScrollOffset(threshold);
    }

    /** Keeps the focused row in the middle of the list. */
    public LayoutConfig setCentered(boolean centered) {
        return setScrollOffset(centered ? 0.5f : -1f);
    }

    /** Scrolls in one jump instead of smoothly. */
    public LayoutConfig setLegacyScrolling(boolean legacyScrolling) {
        this.legacyScrolling = legacyScrolling;
        return this;
    }

    /** Hears the list's scrolls and its UP and DOWN keys, e.g. to load more rows. */
    public LayoutConfig setScrollListener(MultiLevelScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean isLooped() {
        return looped;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public boolean isLegacyScrolling() {
        return legacyScrolling;
    }

    public MultiLevelScrollListener getScrollListener() {
        return scrollListener;
    }
}
