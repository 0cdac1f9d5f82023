/*
 * List view for D-pad navigation that tracks which item had focus and moves focus back to it when
 * the list regains focus. Focus gained by an item reaches onFocusedChildChanged, which updates
 * FocusMemory and calls the DpadFocusable hooks of the old and new holders. A click on an item
 * calls its holder's onSelectAction. setSelection and the adapter observer store a position in
 * pendingSelection, and onLayout turns it into focus, or into a remembered item, once the holder
 * exists.
 */
package com.lorranix.ngtv.widgets.dpadrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.lorranix.system.DeviceInfo;
import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelDrawerView;

import java.util.ArrayList;

public class DpadRecyclerView extends MultiLevelDrawerView implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private static final String TAG = DpadRecyclerView.class.getSimpleName();
    /**
     * Record of the last focused item, read when the list regains focus and when focus moves
     * between items.
     */
    private final FocusMemory focusMemory = new FocusMemory();
    /**
     * Adapter position to apply in the next onLayout, or NO_POSITION when nothing is pending.
     */
    private int pendingSelection = NO_POSITION;
    private DpadRecyclerView.OnItemSelectedListener onItemSelectedListener;
    /**
     * When false and a previous-focus rect is given, focus goes by geometry instead of to the
     * remembered item.
     */
    private boolean rememberLastFocus = true;
    private DpadRecyclerView.SelectionDataObserver adapterObserver = new DpadRecyclerView.SelectionDataObserver();
    private DpadRecyclerView.OnItemClickListener onItemClickListener;

    public DpadRecyclerView(Context context) {
        super(context);
        initFocus(context, null, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus(context, attrs, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus(context, attrs, 0);
    }

    private void initFocus(Context context, AttributeSet attrs, int defStyleAttr) {
        setFocusable(true);
        // Taking focus before descendants makes the list itself receive focus first, so
        // onFocusChanged can choose which child gets it.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setWillNotDraw(false);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(final OnItemClickListener newListener) {
        onItemClickListener = newListener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener newListener) {
        onItemSelectedListener = newListener;
    }

    /**
     * Returns the position of the view that is currently focused.
     *
     * @return The position of the currently focused view.
     */
    public int getSelectedItemPosition() {
        return getChildAdapterPosition(getFocusedChild());
    }

    public void setSelection(int position) {
        // The holder may not exist until layout, so the scroll runs now and focus is applied in
        // onLayout.
        scrollToPosition(position);
        pendingSelection = position;
    }

    public void setRememberLastFocus(boolean rememberLastFocus) {
        this.rememberLastFocus = rememberLastFocus;
    }

    @Override
    public void setAdapter(final RecyclerView.Adapter adapter) {

        RecyclerView.Adapter oldAdapter = getAdapter();

        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        // The observer moves from the old adapter to the new one, so only the adapter on display
        // updates pendingSelection.
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after the superclass has laid out the children, so
        // findViewHolderForAdapterPosition can see the scrolled-to item.
        if (pendingSelection != NO_POSITION) {
            setSelectionOnLayout(pendingSelection);
            pendingSelection = NO_POSITION;
        }
    }

    private void setSelectionOnLayout(final int position) {
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        // If the item is still not laid out, the pending position is dropped.
        if (viewHolder != null) {
            if (hasFocus()) {
                viewHolder.itemView.requestFocus();
            } else {
                // Without focus, the item is only remembered, so onFocusChanged can restore it
                // when the list gains focus.
                focusMemory.remember(this, viewHolder.itemView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Matching is by view id among the list's own children, so any child sharing the first
        // child's id counts as first; a view outside the list never does.
        if (isFirstChild(oldFocus) && !isFirstChild(newFocus)) {
            // The remembered holder, which need not be the first item, is the one told it lost
            // focus.
            DpadFocusable viewHolder = focusMemory.findRemembered(this);
            if (viewHolder != null) {
                viewHolder.onFocusLost();
            }
        }
    }

    private boolean isFirstChild(final View child) {
        return child != null && getChildCount() > 0 && child.getParent() == this && child.getId() == getChildAt(0).getId();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // While a scroll is in progress, the choice of child is left to the default focus
        // handling.
        if (gainFocus && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

            // restoreFocus is skipped when forced, since a match by id already requests focus
            // inside it.
            boolean forced = !rememberLastFocus && previouslyFocusedRect != null;
            View remembered = forced ? null : focusMemory.restoreFocus(this);
            if (!forced && remembered != null) {
                // The by-position path of restoreFocus does not request focus itself, so the
                // request is made here. After a by-id match it is simply repeated.
                remembered.requestFocus();
            } else {

                moveFocusFromRect(direction, previouslyFocusedRect);
            }
        }
    }

    private void moveFocusFromRect(int direction, Rect previouslyFocusedRect) {
        // A null rect becomes an empty rect at the top-left corner, so the search starts from the
        // list's origin in the given direction.
        View next = FocusFinder.getInstance()
                .findNextFocusFromRect(this, previouslyFocusedRect == null ? new Rect(0, 0, 0, 0) : previouslyFocusedRect, direction);

        if (next == null) {
            // If nothing lies in that direction, the first attached child gets focus. An empty
            // list leaves focus on the list itself.
            next = getChildAt(0);
        }

        if (next != null) {
            next.requestFocus();
        }
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * The previous holder must be read before FocusMemory is overwritten, or the lookup would
     * return the new item. oldFocusedChild is null from the only caller, so nothing depends on it.
     */
    private void onFocusedChildChanged(final View oldFocusedChild, final View newFocusedChild) {
        DpadFocusable previous = focusMemory.findRemembered(this);
        if (previous != null) {
            if (previous.isChecked()) {
                previous.onFocusLost();
            } else {
                previous.reset();
            }
        }

        focusMemory.remember(this, newFocusedChild);
        DpadFocusable current = focusMemory.findRemembered(this);
        if (current != null) {
            // In touch mode the new item runs onFocusLost and then onSelectAction, as a click
            // does. Otherwise it runs onFocusGained and then onDeselectAction, which
            // DpadViewHolder routes to onItemDeselected.
            if (isInTouchMode()) {
                current.onFocusLost();
                notifyItemKeyDown(current);
            } else {
                current.onFocusGained();
                notifyItemKeyUp(current);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // The superclass handles the event first, so arrow-key focus moves finish before the
        // confirm check. Its result is returned unchanged.
        boolean consumed = super.dispatchKeyEvent(event);

        if (isConfirmKeyDown(event)) {
            View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                // The cast throws ClassCastException for a holder that does not implement
                // DpadFocusable.
                DpadFocusable selectedItem = (DpadFocusable) getChildViewHolder(focusedChild);
                if (selectedItem != null && event.getAction() == KeyEvent.ACTION_UP
                        && isConfirmKeyDown(event)
                        && event.getRepeatCount() == 0) {
                    notifyItemKeyDown(selectedItem);
                }
            }
        }

        return consumed;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Every child added through this method becomes clickable and reports clicks and focus
        // changes to the list.
        child.setClickable(true);
        child.setOnClickListener(v -> onItemClicked(v));
        child.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChanged(view, hasFocus));
    }

    private void onItemClicked(final View child) {
        RecyclerView.ViewHolder viewHolder = findContainingViewHolder(child);
        if (viewHolder != null) {
            notifyItemKeyDown((DpadFocusable) viewHolder);
        }
    }

    private void onItemFocusChanged(final View view, final boolean hasFocus) {
        // Only gaining focus is handled here. Focus leaving an item is dealt with when the next
        // item gains it, or in onGlobalFocusChanged.
        if (hasFocus) {
            onFocusedChildChanged(null, view);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Without focus, the list offers only itself as a target. A focus search from outside
        // therefore lands on the list, and onFocusChanged picks the child.
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            if (isFocusable()) {
                views.add(this);
            }
        }
    }

    private boolean isConfirmKeyDown(final KeyEvent event) {
        int keyCode = event.getKeyCode();
        return event.getAction() == KeyEvent.ACTION_DOWN
                && DeviceInfo.isConfirmKeyCode(keyCode);
    }

    /**
     * DpadViewHolder routes onSelectAction to the adapter callback's onItemSelected.
     */
    private void notifyItemKeyDown(final DpadFocusable holder) {

        holder.onSelectAction();
    }

    private void notifyItemKeyUp(final DpadFocusable holder) {
        holder.onDeselectAction();
    }

    public interface OnItemClickListener {
    }

    public interface OnItemSelectedListener {
    }

    /**
     * Keeps focus on the same item across adapter updates, either by storing a position for the
     * next layout or by calling setSelection.
     */
    private class SelectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // Unless getAdapter().hasStableIds() is true, the focused position is kept for the next
            // layout, or 0 when nothing is focused.
            if (!getAdapter().hasStableIds()) {
                pendingSelection = getSelectedItemPosition();
                if (pendingSelection == NO_POSITION) {
                    pendingSelection = 0;
                }
            }
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            if (!getAdapter().hasStableIds()) {
                // A focused item outside the changed range leaves pendingSelection as it was. For
                // example, a change to 0..4 with 7 focused keeps any pending position, or sets 0
                // if none was pending.
                int selectedPosition = getSelectedItemPosition();
                if (selectedPosition >= positionStart
                        && selectedPosition < positionStart + itemCount) {
                    pendingSelection = getSelectedItemPosition();
                }
                if (pendingSelection == NO_POSITION) {
                    pendingSelection = 0;
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // A focused position inside the inserted range is shifted past it. For example,
            // inserting 2 items at 4 with 5 focused selects 7.
            int position = getSelectedItemPosition();
            if (position >= positionStart && position < positionStart + itemCount) {
                setSelection(position + itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(final int fromPosition, final int toPosition) {
            // The second argument is the item count from AdapterDataObserver, so the test covers
            // fromPosition up to fromPosition + toPosition - 1. For example, removing 3 items from
            // 5 with 6 focused selects 5, now the item that followed the removed ones.
            int selectedPosition = getSelectedItemPosition();
            if (selectedPosition >= fromPosition && selectedPosition < toPosition
                    + fromPosition) {
                setSelection(fromPosition);
            }
        }
    }
}
