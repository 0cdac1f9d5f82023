/*
 * Focus and action hooks that a list item offers to DpadRecyclerView and FocusMemory.
 */
package com.lorranix.ngtv.widgets.dpadrecyclerview;

public interface DpadFocusable {
    void onFocusLost();

    void onFocusGained();

    void reset();

    boolean isChecked();

    void onSelectAction();

    void onDeselectAction();
}
