/*
 * Runs a two-level drawer: the parent level lists channels and the child level shows the program
 * guide of the focused channel. Focusing a channel opens the child drawer and loads a channel
 * bundle through the interactor; the bundle fills the child list, is handed to the pagination
 * presenter, and its state stream keeps the child's selected index in step. Clicking or selecting
 * a channel passes it to the interactor, and the drawer closes when that channel is already
 * current or already selected. Moving focus into the child starts the access, parental-block and
 * selected-channel subscriptions; returning to the parent drops the per-channel ones.
 */
package com.lorranix.ngtv.ui.channelmenu.channel

import com.lorranix.system.ElapsedLogger
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.ngtv.ui.channelmenu.ChannelBundle
import com.lorranix.ngtv.ui.channelmenu.ChannelMenuInteractor
import com.lorranix.ngtv.ui.channelmenu.epg.EpgPresenter
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.NoPayload
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.holder.DrawerViewHolder
import com.lorranix.ngtv.widgets.multileveldrawer.base.BaseDrawerAdapter
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.SelectorManager
import com.lorranix.util.invokeIfNotNull
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import tv.hls.omegatv.boy.R

class ChannelPresenter(private val mainInteractor: ChannelMenuInteractor,
                       private val parentalControlManager: PlayerContract.PlayerView,
                       private val schedulerProvider: SchedulerProvider) : BaseDrawerAdapter<Channel, ProgramItem>() {

    /**
     * These three subscriptions are created in subscribeToStreams when the child gets focus and
     * are disposed only there (before being replaced) or in onRelease.
     */
    private var adapterRefreshDisposable: Disposable? = null
    private var parentalControlDisposable: Disposable? = null
    /**
     * Per-channel subscriptions, disposed together by clearSubscriptions whenever focus leaves the
     * current channel's guide.
     */
    private var bundleDisposable: Disposable? = null
    private var selectedItemDisposable: Disposable? = null
    private var epgDisposable: Disposable? = null
    private var paginationDisposable: Disposable? = null

    private var selectedItem: Channel? = null
    /**
     * Bundle currently bound to the child list; it is disposed when a new bundle replaces it and
     * in clearSubscriptions.
     */
    private var currentBundle: ChannelBundle? = null

    /**
     * The child drawer is opened, and the EPG list tracked, only if it is closed, so moving
     * between channels tracks once per opening; the guide is reloaded on every focus, and the
     * header margin is dropped while the parent is expanded.
     */
    override fun onItemFocused(item: Channel, viewHolder: DrawerViewHolder<Channel>, selectorManager: SelectorManager<Channel>) {
        selectorManager.focusItem(item)
        selectorManager.setState(SelectorManager.STATE_FOCUSED)
        selectedItem = item

        if (!child.isOpen()) {
            LoggerHelper.getAppAnalytics().trackEpgList()
            openChildDrawer()
        }

        parent.expand()
        child.requestFocus()
        loadEpg(item)
        resetHeaderMargin()
    }

    /**
     * Focus falls back to the selected item and the per-channel subscriptions are cleared only
     * when a selection exists; otherwise the loaded guide is left in the child.
     */
    override fun onItemUnfocused(item: Channel, viewHolder: DrawerViewHolder<Channel>, selectorManager: SelectorManager<Channel>) {
        if (selectorManager.hasSelection()) {
            selectorManager.clearFocus()

            if (selectorManager.selectedItem != null) {
                selectorManager.setSelectedState(selectorManager.selectedItem)
            }

            clearSubscriptions()
        }

        viewHolder.hideHighlight()
        applyHeaderMargin()
        parent.collapse()
    }

    override fun onDetach() {

    }

    /**
     * Focus wins over selection: an item that is both focused and selected is shown as focused.
     */
    override fun onBindState(item: Channel, viewHolder: DrawerViewHolder<Channel>, selectorManager: SelectorManager<Channel>) {
        if (item == selectorManager.focusedItem) {
            viewHolder.showFocused()
        } else if (item == selectorManager.selectedItem) {
            viewHolder.showSelected()
        } else {
            viewHolder.showNormal()
        }
    }

    /**
     * Clicking the channel that is already current re-selects it, clears the parent and closes the
     * whole drawer; any other channel becomes the selection and the drawer stays open.
     */
    override fun onItemClicked(item: Channel, viewHolder: DrawerViewHolder<Channel>, selectorManager: SelectorManager<Channel>) {
        if (item == mainInteractor.getCurrentChannel()) {
            mainInteractor.selectChannel(item)
            parent.clear()
            multiLevelNavigationDrawer.close()
        } else {
            selectorManager.selectItem(item)
            viewHolder.setActive(true)
            mainInteractor.selectChannel(item)
        }
    }

    /**
     * Unlike a click, this compares against the selector's own selected item, so activating the
     * same item a second time closes the drawer.
     */
    override fun onItemSelected(item: Channel, viewHolder: DrawerViewHolder<Channel>, selectorManager: SelectorManager<Channel>) {
        if (child.isOpen()) {
            clearSubscriptions()
        }

        viewHolder.setActive(true)

        if (item == selectorManager.selectedItem) {
            mainInteractor.selectChannel(item)
            multiLevelNavigationDrawer.close()
        } else {
            selectorManager.selectItem(item)
            mainInteractor.selectChannel(item)
        }
    }

    /**
     * The parent collapses and marks the current channel as selected before the streams that
     * refresh the parent list are started.
     */
    override fun onChildFocused() {
        applyHeaderMargin()
        parent.collapse()
        parent.setSelectedItem(mainInteractor.getCurrentChannel())
        parent.selectorManager.setState(SelectorManager.STATE_SELECTED)

        subscribeToStreams()
    }

    override fun onParentFocused() {
        clearSubscriptions()

        parent.selectorManager.setState(SelectorManager.STATE_FOCUSED)
        parent.focus()
    }

    /**
     * Same teardown as onParentFocused, but the parent is closed instead of focused.
     */
    override fun onParentBackFocused() {
        clearSubscriptions()

        parent.selectorManager.setState(SelectorManager.STATE_FOCUSED)
        parent.close()
    }

    /**
     * Besides the per-channel subscriptions, this disposes the three streams that live while the
     * child is focused.
     */
    override fun onRelease() {
        clearSubscriptions()

        adapterRefreshDisposable.invokeIfNotNull()
        adapterRefreshDisposable = null

        parentalControlDisposable.invokeIfNotNull()
        parentalControlDisposable = null

        selectedItemDisposable.invokeIfNotNull()
        selectedItemDisposable = null
    }

    private fun clearSubscriptions() {
        // Pagination is released and the child emptied before the bundle is disposed, so the list
        // no longer shows programs from a disposed bundle.
        child.pagination?.release()
        child.clear()

        currentBundle?.dispose()

        bundleDisposable.invokeIfNotNull()
        bundleDisposable = null

        epgDisposable.invokeIfNotNull()
        epgDisposable = null

        paginationDisposable.invokeIfNotNull()
        paginationDisposable = null
    }

    private fun loadEpg(channel: Channel) {
        // Without an id nothing is loaded and the child is not reset, so its previous contents
        // stay.
        if (channel.id == null) {
            return
        }

        child.reset()

        val elapsedLogger = ElapsedLogger(logTag)
        // Disposing the earlier request stops a slow load for a previously focused channel from
        // binding after this one.
        epgDisposable.invokeIfNotNull()
        epgDisposable = mainInteractor.loadChannelBundle(channel)
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    bindChannelBundle(it)
                    elapsedLogger.logWithElapsed("Download EpgList")
                }, {
                    // load errors are ignored
                })
    }

    /**
     * Order matters: the old bundle is disposed, programs are set, pagination gets the bundle, the
     * initial selection is taken from the state's current value, and only then is the state stream
     * subscribed.
     */
    private fun bindChannelBundle(channelBundle: ChannelBundle) {
        currentBundle?.dispose()
        currentBundle = channelBundle

        child.setItems(channelBundle.programs)
        child.pagination?.let {
            (it as EpgPresenter).setChannelBundle(channelBundle)
        }

        // The program index is preferred; e.g. programIndex 7 selects 7, while programIndex -1
        // with channelIndex 4 selects 4.
        channelBundle.state.value?.let {
            if (it.programIndex != -1) {
                selectIndex(it.programIndex)
            } else {
                selectIndex(it.channelIndex)
            }
        }

        if (child.isOpen()) {
            child.restoreScroll()
            child.requestFocus()
        }

        bundleDisposable = channelBundle.state
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribeBy(
                        onNext = {
                            val index = if (it.programIndex != -1) it.programIndex else it.channelIndex

                            if(child.selectorManager.selectedIndex != index) {
                                // Writing and resetting only on a change avoids resetting the
                                // selector for repeated emissions of the same index.
                                child.selectorManager.selectedIndex = index
                                child.selectorManager.reset()
                            }
                        }
                )
    }

    private fun selectIndex(programIndex: Int) {
        // STATE_NONE is set first, so both branches start from it.
        child.selectorManager.setState(SelectorManager.STATE_NONE)

        // -1: nothing to select, the list stays in STATE_NONE
        if (programIndex == -1) {
            child.selectorManager.setState(SelectorManager.STATE_NONE)
        } else {
            // The argument can be either a program index or a channel index, depending on the
            // caller.
            child.selectorManager.selectedIndex = programIndex
            child.selectorManager.setState(SelectorManager.STATE_SELECTED)
        }
    }

    private fun openChildDrawer() {
        child.open()
    }

    private fun applyHeaderMargin() {
        // The margin comes from a dimension resource and is applied while the parent is collapsed;
        // resetHeaderMargin sets it back to 0 when the parent expands.
        multiLevelNavigationDrawer.headerInteractor.setRightMargin(NGTVApplication.getInstance().applicationContext.resources.getDimensionPixelOffset(R.dimen.default_menu_margin_for_arrow))
    }

    private fun resetHeaderMargin() {
        multiLevelNavigationDrawer.headerInteractor.setRightMargin(0)
    }

    private fun subscribeToStreams() {
        // onChildFocused can run many times, so earlier streams are disposed before new ones
        // replace them.
        adapterRefreshDisposable.invokeIfNotNull()
        parentalControlDisposable.invokeIfNotNull()
        selectedItemDisposable.invokeIfNotNull()

        adapterRefreshDisposable = mainInteractor.observeAccess().toObservable()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    // Access and parental-block changes both rebind every parent row with
                    // NoPayload, so each row redraws its state.
                    parent.adapter.notifyRangeChanged(0, parent.adapter.size(), NoPayload())
                })

        parentalControlDisposable = parentalControlManager.observeBlocked()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    parent.adapter.notifyRangeChanged(0, parent.adapter.size(), NoPayload())
                })

        selectedItemDisposable = mainInteractor.observeSelectedChannel()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({
                    // Selected-channel updates move the parent's selection and reveal that
                    // channel's children only while the parent is open.
                    if (parent.isOpen()) {
                        parent.setSelectedItem(it)
                        parent.showChildren(it, true)
                    }
                })
    }

    companion object {
        /**
         * Tag under which ElapsedLogger reports the time to download the EPG list.
         */
        private val logTag = ChannelPresenter::class.java.simpleName
    }
}
