/*
 * Base holder that keeps the callback and position from its latest bind and reports select and
 * deselect actions for that position through the callback. The checked flag is set by the adapter
 * and read by the list when focus moves.
 */
package com.lorranix.ngtv.widgets.dpadrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DpadViewHolder<T> extends RecyclerView.ViewHolder implements DpadFocusable {

    private HolderCallback callback;
    private int position;
    private boolean checked;

    public DpadViewHolder(final View itemView) {
        super(itemView);
        // Lets items take focus in touch mode too, which the touch-mode branch of DpadRecyclerView
        // depends on.
        itemView.setFocusableInTouchMode(true);
    }

    public void bind(final T item, final HolderCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
        bindItem(item);
    }

    public abstract void bindItem(T item);

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    @Override
    public void onSelectAction() {
        // bind must have run first, since callback is set only there. The position is the one
        // given at bind time.
        callback.onItemSelected(position);
    }

    @Override
    public void onDeselectAction() {
        callback.onItemDeselected(position);
    }

    public interface HolderCallback {

        void onItemSelected(int position);

        void onItemDeselected(int position);
    }
}
