package com.lorranix.ngtv.widgets.multileveldrawer.base

import com.lorranix.ngtv.widgets.multileveldrawer.MultiLevelNavigationDrawer
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.holder.DrawerViewHolder
import com.lorranix.ngtv.widgets.multileveldrawer.level.DrawerLevel
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.SelectorManager

/**
 * The presenter of one drawer level (parent, items P) that opens the next one (child, items C).
 * Its three listeners are itself: give getOnItemSelectedListener and getOnItemClickListener to its
 * own level's builder and getReturnListener to the next level's builder. Every hook does nothing
 * until overridden, except onBindState.
 */
abstract class BaseDrawerAdapter<P, C> : DrawerLevel.OnItemSelectedListener<P>, DrawerLevel.OnItemClickListener<P>,
    DrawerLevel.ReturnListener {

    lateinit var parent: DrawerLevel<P>
        private set

    lateinit var child: DrawerLevel<C>
        private set

    lateinit var multiLevelNavigationDrawer: MultiLevelNavigationDrawer
        private set

    /**
     * The level also calls onParentBackFocused, onRelease and onDetach of the presenter attached
     * here.
     */
    fun attachLevel(level: DrawerLevel<P>) {
        parent = level
        level.owner = this
    }

    fun setNextLevel(level: DrawerLevel<C>) {
        child = level
    }

    fun attachDrawer(drawer: MultiLevelNavigationDrawer) {
        multiLevelNavigationDrawer = drawer
    }

    fun getOnItemSelectedListener(): DrawerLevel.OnItemSelectedListener<P> = this

    fun getOnItemClickListener(): DrawerLevel.OnItemClickListener<P> = this

    fun getReturnListener(): DrawerLevel.ReturnListener = this

    /**
     * DPAD_RIGHT (or an expand request) on an expandable row of the parent.
     */
    override fun onItemFocused(item: P, viewHolder: DrawerViewHolder<P>, selectorManager: SelectorManager<P>) {}

    /**
     * Focus moved from this row to another row of the parent.
     */
    override fun onItemUnfocused(item: P, viewHolder: DrawerViewHolder<P>, selectorManager: SelectorManager<P>) {}

    /**
     * The look of a parent row without focus: focused item, selected item, or default.
     */
    override fun onBindState(item: P, viewHolder: DrawerViewHolder<P>, selectorManager: SelectorManager<P>) {
        when (item) {
            selectorManager.focusedItem -> viewHolder.showFocused()
            selectorManager.selectedItem -> viewHolder.showSelected()
            else -> viewHolder.showNormal()
        }
    }

    /**
     * OK or a click on a parent row.
     */
    override fun onItemClicked(item: P, viewHolder: DrawerViewHolder<P>, selectorManager: SelectorManager<P>) {}

    /**
     * The parent's action key on a row.
     */
    override fun onItemSelected(item: P, viewHolder: DrawerViewHolder<P>, selectorManager: SelectorManager<P>) {}

    /**
     * The child took focus.
     */
    override fun onChildFocused() {}

    /**
     * The user goes back from the child (DPAD_LEFT or Back): focus the parent here.
     */
    override fun onParentFocused() {}

    /**
     * The user goes back from the parent (DPAD_LEFT or Back); the parent closes afterwards.
     */
    open fun onParentBackFocused() {}

    /**
     * The drawer is released: after onRelease, the presenter is detached from its level.
     */
    open fun onDetach() {}

    open fun onRelease() {}
}
