/*
 * Linear layout, vertical or horizontal, that can wrap D-pad focus from one end of the list to the
 * other and can scroll a target item to the middle. A failed focus search at an edge records which
 * end should get focus and posts a scroll there. The next onLayoutChildren pass gives focus to
 * that end's attached child and clears the marker. Centering applies only inside scrollToPosition.
 */
package com.lorranix.ngtv.widgets.dpadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DpadLayoutManager extends LinearLayoutManager {

    public static final String TAG = DpadLayoutManager.class.getSimpleName();
    // Markers for the child that should take focus after the next layout pass.
    private static final int FOCUS_NONE = -1, FOCUS_TOP = -2, FOCUS_BOTTOM = -3;
    /**
     * Both default to false: wrapping needs scrollOnEdge, and centered scrolling needs centered.
     */
    private boolean centered, scrollOnEdge;
    /**
     * A lastChildHeight of -1 means no child height is known.
     */
    private int pendingFocusTarget = FOCUS_NONE, lastChildHeight = -1;

    /**
     * The attribute constructor lets LinearLayoutManager read its settings, such as orientation,
     * from XML attributes.
     */
    public DpadLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onFocusSearchFailed(final View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View newFocus = super.onFocusSearchFailed(focused, direction, recycler, state);

        // When focus cannot move past an edge, wrap around to the opposite end of the list.
        if ((newFocus == null || newFocus == focused) && scrollOnEdge) {
            int targetPosition;

            if ((direction == View.FOCUS_DOWN && getOrientation() == LinearLayoutManager.VERTICAL)
                    || (direction == View.FOCUS_RIGHT && getOrientation() == LinearLayoutManager.HORIZONTAL)) {
                // Going past the last item (down in a vertical list, right in a horizontal one)
                // targets position 0. Going past the first targets the last position, e.g. 24 with
                // 25 items.
                targetPosition = 0;
                pendingFocusTarget = FOCUS_TOP;
            } else if ((direction == View.FOCUS_UP && getOrientation() == LinearLayoutManager.VERTICAL)
                    || (direction == View.FOCUS_LEFT && getOrientation() == LinearLayoutManager.HORIZONTAL)) {
                targetPosition = getItemCount() - 1;
                pendingFocusTarget = FOCUS_BOTTOM;
            } else {
                // Other directions, such as left in a vertical list, return null instead of
                // super's result, so focus does not move.
                return null;
            }

            // Posting defers the scroll until the current focus search has returned. The layout
            // pass that the scroll triggers is what applies pendingFocusTarget.
            focused.post(() -> DpadLayoutManager.this.scrollToPositionSafely(targetPosition));
        }

        return newFocus;
    }

    private void scrollToPositionSafely(int targetPosition) {
        scrollToPosition(targetPosition);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (pendingFocusTarget != FOCUS_NONE) {

            int whereTo;

            switch (pendingFocusTarget) {
                case FOCUS_BOTTOM:
                    // After scrolling to the end, the last attached child is the last item on
                    // screen.
                    whereTo = getChildCount() - 1;
                    break;
                case FOCUS_TOP:
                    whereTo = 0;
                    break;
                default:
                    whereTo = pendingFocusTarget;
                    break;
            }

            if (whereTo >= 0 && whereTo < getChildCount()) {
                getChildAt(whereTo).requestFocus();
            }

            pendingFocusTarget = FOCUS_NONE;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (centered) {
            int offset = computeCenterOffset();
            if (offset != FOCUS_NONE) {
                // scrollToPositionWithOffset places the item's start that many pixels from the
                // top. For example, a 720 px list and a 100 px child give 360 - 50 = 310, so the
                // item spans 310 to 410 and its middle sits at 360.
                scrollToPositionWithOffset(position, offset);
            } else {
                super.scrollToPosition(position);
            }
        } else {
            super.scrollToPosition(position);
        }

    }

    private int computeCenterOffset() {
        // The first visible item's height stands in for the height of the item being centered.
        View view = findViewByPosition(findFirstVisibleItemPosition());

        // The result is half of getHeight() minus half a child's height, e.g. 1080 and 120 give 540 - 60 =
        // 480. With no child and no stored height it returns 0.
        int halfHeight = getHeight() / 2;
        int shift;

        if (view != null) {
            shift = view.getHeight() / 2;
        } else {
            if (lastChildHeight != -1) {
                shift = lastChildHeight / 2;
            } else {
                return 0;
            }
        }
        return halfHeight - shift;
    }
}
