/*
 * A RecyclerView whose layout manager is rebuilt from a LayoutConfig each time the config is set,
 * and which keeps the focused row at a fixed fraction of its length. Focus requests go through
 * focusPosition: a row that is laid out is focused at once, and otherwise the list scrolls there,
 * remembers the position and focuses it in the next onLayout. Both the explicit scroll in
 * setSelectedPosition and the focus-driven scroll in ConfigLayoutManager aim a row's centre at the
 * length times scrollOffset, and a negative offset turns that off.
 */
package com.lorranix.ngtv.widgets.multileveldrawer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.LayoutConfig;

/**
 * A RecyclerView laid out by a LayoutConfig: orientation, span count, where the focused row is
 * kept, smooth or jump scrolling, and a scroll listener. Looping is done by the drawer level.
 */
public class MultiLevelDrawerView extends RecyclerView {

    private LayoutConfig layoutConfig;
    /**
     * Focused on the next layout, then reset to NO_POSITION.
     */
    private int pendingFocus = NO_POSITION;

    public MultiLevelDrawerView(Context context) {
        super(context);
        // Every constructor sets a config, so after construction layoutConfig and the layout
        // manager are never null.
        setLayoutConfig(new LayoutConfig());
    }

    public MultiLevelDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutConfig(new LayoutConfig());
    }

    public MultiLevelDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutConfig(new LayoutConfig());
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public void setLayoutConfig(LayoutConfig config) {
        // The old config's scroll listener is removed first; otherwise switching configs would
        // leave both listeners attached.
        if (layoutConfig != null && layoutConfig.getScrollListener() != null) {
            removeOnScrollListener(layoutConfig.getScrollListener());
        }
        layoutConfig = config;
        // A new manager each time, because the span count and orientation are read only in its
        // constructor.
        setLayoutManager(new ConfigLayoutManager(getContext(), config));
        if (config.getScrollListener() != null) {
            addOnScrollListener(config.getScrollListener());
        }
    }

    /**
     * Scrolls the row at position to the config's scroll offset, or just into view without one.
     * The row's length is taken from the first row on screen (0 before the first layout).
     */
    public void setSelectedPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutConfig.getScrollOffset() < 0) {
            layoutManager.scrollToPosition(position);
            return;
        }
        boolean vertical = layoutConfig.getOrientation() == VERTICAL;
        View row = getChildAt(0);
        int rowLength = row == null ? 0 : vertical ? row.getHeight() : row.getWidth();
        int length = vertical ? getHeight() : getWidth();
        // Vertical, height 1000, offset 0.5, row height 100: the row's top goes to 500 - 50 = 450,
        // so its centre sits at 500.
        layoutManager.scrollToPositionWithOffset(position, (int) (length * layoutConfig.getScrollOffset()) - rowLength / 2);
    }

    /**
     * Focuses the first focusable row from position on. A row that is not laid out yet is
     * scrolled to and focused after the next layout; false is returned then.
     */
    public boolean focusPosition(int position) {
        if (requestFocusFrom(position)) {
            return true;
        }
        if (hasFocus()) {
            // The list itself keeps focus while the focused row scrolls away.
            int focusability = getDescendantFocusability();
            // Blocking descendants makes requestFocus land on the list itself rather than on a
            // child; the old setting is restored right after.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            requestFocus();
            setDescendantFocusability(focusability);
        }
        setSelectedPosition(position);
        // Overwrites any earlier pending position, so only the latest request is served.
        pendingFocus = position;
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingFocus != NO_POSITION) {
            int position = pendingFocus;
            // Cleared before the request so that a layout caused by the focus change does not
            // retry it.
            pendingFocus = NO_POSITION;
            requestFocusFrom(position);
        }
    }

    // Rows that are not focusable (headers) pass focus on to the next row.
    private boolean requestFocusFrom(int position) {
        // A negative position, or one past the end, returns false at once; a row that is not laid
        // out (a null holder) ends the search with false.
        for (int i = position; i >= 0 && i < getAdapter().getItemCount(); i++) {
            ViewHolder holder = findViewHolderForAdapterPosition(i);
            if (holder == null) {
                return false;
            }
            if (holder.itemView.isFocusable()) {
                return holder.itemView.requestFocus();
            }
        }
        return false;
    }

    /**
     * A grid (a list with span count 1) that keeps a focused row at the config's scroll offset.
     */
    private static class ConfigLayoutManager extends GridLayoutManager {

        private final LayoutConfig config;

        ConfigLayoutManager(Context context, LayoutConfig config) {
            super(context, config.getSpanCount(), config.getOrientation(), false);
            this.config = config;
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                     boolean focusedChildVisible) {
            if (config.getScrollOffset() < 0) {
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
            }
            boolean vertical = getOrientation() == VERTICAL;
            int center = vertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
            // Vertical, row spanning 600 to 700, so its centre is 650; a parent of 1000 at offset
            // 0.5 gives 500. The delta of 150 scrolls down by 150 and brings the row's centre to
            // 500.
            int delta = center - (int) ((vertical ? parent.getHeight() : parent.getWidth()) * config.getScrollOffset());
            if (delta == 0) {
                // Already in place: nothing scrolls, and false tells the caller that nothing
                // moved.
                return false;
            }
            int dx = vertical ? 0 : delta;
            int dy = vertical ? delta : 0;
            // Immediate requests and legacy scrolling jump; otherwise the move is animated.
            if (immediate || config.isLegacyScrolling()) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
            return true;
        }
    }
}
