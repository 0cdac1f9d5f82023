/*
 * Drives the categories level of the drawer. Focus, click and select all go through openCategory.
 * openCategory tells the model the category, titles the header and fills the channels level from
 * the interactor's mirrored channel list.
 */
package com.lorranix.ngtv.ui.channelmenu.category

import com.lorranix.ngtv.data.category.Category
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.ui.channelmenu.ChannelMenuInteractor
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.holder.DrawerViewHolder
import com.lorranix.ngtv.widgets.multileveldrawer.base.BaseDrawerAdapter
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.SelectorManager

/**
 * The categories level. A category picked (DPAD_RIGHT, OK) becomes the channel list's category:
 * the header shows its name and the channels level its channels, the playing one marked.
 */
class CategoryPresenter(private val interactor: ChannelMenuInteractor) : BaseDrawerAdapter<Category, Channel>() {

    /**
     * Focusing a row already opens it, so moving over the categories changes the channel list's
     * category at each step.
     */
    override fun onItemFocused(item: Category, viewHolder: DrawerViewHolder<Category>, selectorManager: SelectorManager<Category>) =
        openCategory(item, selectorManager)

    override fun onItemClicked(item: Category, viewHolder: DrawerViewHolder<Category>, selectorManager: SelectorManager<Category>) =
        openCategory(item, selectorManager)

    override fun onItemSelected(item: Category, viewHolder: DrawerViewHolder<Category>, selectorManager: SelectorManager<Category>) =
        openCategory(item, selectorManager)

    /**
     * Hands focus back to the parent level.
     */
    override fun onParentFocused() {
        parent.focus()
    }

    private fun openCategory(category: Category, selectorManager: SelectorManager<Category>) {
        interactor.selectCategory(category)
        // Marks this row as selected in its own level before the child level is filled.
        selectorManager.selectItem(category)
        multiLevelNavigationDrawer.headerInteractor.setTitle(category.name)
        child.setItems(interactor.getChannels())
        // Marks the playing channel in the child list; a null current channel is passed on as is.
        child.selectorManager.setSelectedState(interactor.getCurrentChannel())
        // Focus moves to the channels level last, after its items and selection are set.
        child.focus()
    }
}
