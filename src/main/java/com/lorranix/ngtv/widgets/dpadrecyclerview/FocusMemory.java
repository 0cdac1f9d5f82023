/*
 * Remembers one list item by adapter position and, with stable ids, by item id, and finds it again
 * after the list changes. Lookups try the id first, since it follows the item when positions
 * shift, and then the position. Each lookup returns null when the item is not currently laid out.
 */
package com.lorranix.ngtv.widgets.dpadrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FocusMemory {

    /**
     * A position of -1 equals NO_POSITION, so a fresh memory also finds nothing by position.
     */
    private int position = -1;
    private long itemId = -1L;

    void remember(final RecyclerView recyclerView, final View view) {
        position = recyclerView.getChildAdapterPosition(view);
        // Without stable ids, RecyclerView gives NO_ID here, which leaves only the position for
        // lookups.
        itemId = recyclerView.getChildItemId(view);
    }
    /**
     * Only the id path requests focus itself. The position path just returns the view, so callers
     * must request focus on it.
     */
    View restoreFocus(final RecyclerView recyclerView) {
        View focusedView = requestFocusById(recyclerView, itemId);
        if (focusedView != null) {
            return focusedView;
        }
        return requestFocusByPosition(recyclerView, position);
    }

    /**
     * Uses the same lookup order as restoreFocus but does not touch focus. A holder that does not
     * implement DpadFocusable counts as not found.
     */
    DpadFocusable findRemembered(final RecyclerView recyclerView) {
        DpadFocusable focusable = findById(recyclerView, itemId);
        if (focusable != null) {
            return focusable;
        }
        return findByPosition(recyclerView, position);
    }

    private View requestFocusById(final RecyclerView recyclerView, final long itemId) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The initial -1 equals NO_ID, so a fresh memory skips the id lookup. The lookup also
        // needs adapter.hasStableIds() to be true.
        if (adapter != null && adapter.hasStableIds() && this.itemId != RecyclerView.NO_ID) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(itemId);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
                return viewHolder.itemView;
            }
        }
        return null;
    }

    private DpadFocusable findById(final RecyclerView recyclerView, final long itemId) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.hasStableIds() && this.itemId != RecyclerView.NO_ID) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(itemId);
            if (viewHolder != null && viewHolder instanceof DpadFocusable) {
                return (DpadFocusable) viewHolder;
            }
        }
        return null;
    }

    private View requestFocusByPosition(final RecyclerView recyclerView, final int position) {
        if (position != RecyclerView.NO_POSITION) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                return viewHolder.itemView;
            }
        }
        return null;
    }

    private DpadFocusable findByPosition(final RecyclerView recyclerView, final int position) {
        if (position != RecyclerView.NO_POSITION) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null && viewHolder instanceof DpadFocusable) {
                return (DpadFocusable) viewHolder;
            }
        }
        return null;
    }
}
