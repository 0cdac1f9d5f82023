/*
 * Base adapter for lists shown by DpadViewHolder subclasses. It holds the items and, while
 * binding, marks the holder whose item equals selectedItem as checked. Every holder gets one
 * shared callback, which forwards the holder's actions to an ItemEventListener together with the
 * item at the holder's position.
 */
package com.lorranix.ngtv.widgets.dpadrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DpadAdapter<T, H extends DpadViewHolder<T>> extends RecyclerView.Adapter<H> {

    private List<T> items = new ArrayList<>();
    private ItemEventListener<T> listener;
    private T selectedItem;

    /**
     * onItemSelected from a holder reaches the listener's onItemClick, and onItemDeselected
     * reaches its onItemSelected. With no listener, both are dropped.
     */
    private final DpadViewHolder.HolderCallback holderCallback = new DpadViewHolder.HolderCallback() {
        @Override
        public void onItemSelected(final int position) {
            if (listener != null) {
                listener.onItemClick(getItem(position), position);
            }
        }

        @Override
        public void onItemDeselected(final int position) {
            if (listener != null) {
                listener.onItemSelected(getItem(position), position);
            }
        }
    };

     public void setItems(ArrayList<T> items) {

        // The list is kept as given, not copied, and no change is notified, so callers must notify
        // the adapter after calling this; the same applies to setSelectedItem.
        this.items = items;
    }

    public void setListener(ItemEventListener<T> listener){

         this.listener = listener;
    }

    public void setSelectedItem(T selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public void onBindViewHolder(final H holder, final int position) {

        // A rebound holder is checked only when its new item is the selected one. A null item at
        // this position throws.
        holder.setChecked(getItem(position).equals(selectedItem));

        holder.bind(getItem(position), holderCallback, position);
    }

    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public void onViewRecycled(final H holder) {
        super.onViewRecycled(holder);
        // Clearing the flag here means a reused holder starts unchecked until onBindViewHolder
        // decides again.
        holder.setChecked(false);
        holder.reset();
    }


    public interface ItemEventListener<T> {
        void onItemClick(final T item, final int position);

        void onItemSelected(final T item, final int position);
    }
}
