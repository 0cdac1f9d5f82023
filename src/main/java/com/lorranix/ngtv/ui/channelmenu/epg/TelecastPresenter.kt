/*
 * Drives the programmes level of the drawer. Focus opens the info view for the row's programme and
 * hands focus to it. Click or select plays the programme through the interactor and closes the
 * drawer only when the Single gives true. The info view must be set with setInfoView before any
 * focus or close reaches this presenter, and its close listener comes from getTelecastListener.
 * Only one play request is kept at a time.
 */
package com.lorranix.ngtv.ui.channelmenu.epg

import android.view.View
import com.lorranix.ngtv.ui.channelmenu.ChannelMenuInteractor
import com.lorranix.ngtv.ui.channelmenu.epg.model.ProgramItem
import com.lorranix.ngtv.ui.channelmenu.infotelecast.ViewInfoTelecast
import com.lorranix.ngtv.widgets.multileveldrawer.adapter.holder.DrawerViewHolder
import com.lorranix.ngtv.widgets.multileveldrawer.base.BaseDrawerAdapter
import com.lorranix.ngtv.widgets.multileveldrawer.recyclerview.SelectorManager
import com.lorranix.util.invokeIfNotNull
import io.reactivex.disposables.Disposable

/**
 * The programmes level. OK plays a programme (the one on now live, one that has ended from the
 * archive) and closes the drawer once it plays; DPAD_RIGHT or the arrow opens the programme's
 * details in the info view beside the list, which gives focus back to the programme when it
 * closes.
 */
class TelecastPresenter(private val interactor: ChannelMenuInteractor) : BaseDrawerAdapter<ProgramItem, Any>() {

    /**
     * lateinit, so any use before setInfoView throws.
     */
    private lateinit var infoView: ViewInfoTelecast
    /**
     * Kept so a newer play and onRelease can act on the earlier request.
     */
    private var playDisposable: Disposable? = null

    fun setInfoView(view: ViewInfoTelecast) {
        infoView = view
    }

    fun getTelecastListener(): ViewInfoTelecast.TelecastListener = object : ViewInfoTelecast.TelecastListener {
        override fun onClose() {
            // Collapsing undoes the expand done when the info view opened. Focus then goes back to
            // the list before the view is hidden.
            parent.collapse()
            parent.focus()
            infoView.visibility = View.GONE
        }
    }

    override fun onItemFocused(item: ProgramItem, viewHolder: DrawerViewHolder<ProgramItem>, selectorManager: SelectorManager<ProgramItem>) {
        // Header and loading rows have no programme, so they are ignored.
        val program = item.program ?: return
        selectorManager.focusItem(item)
        // Keeps the row looking focused while real focus moves to the info view.
        selectorManager.setState(SelectorManager.STATE_FOCUSED)
        parent.expand()
        infoView.visibility = View.VISIBLE
        infoView.showProgram(program)
        // Focus goes to the info view so its own key handling takes over.
        infoView.requestFocus()
    }

    override fun onItemClicked(item: ProgramItem, viewHolder: DrawerViewHolder<ProgramItem>, selectorManager: SelectorManager<ProgramItem>) =
        play(item)

    override fun onItemSelected(item: ProgramItem, viewHolder: DrawerViewHolder<ProgramItem>, selectorManager: SelectorManager<ProgramItem>) =
        play(item)

    override fun onRelease() = playDisposable.invokeIfNotNull()

    private fun play(item: ProgramItem) {
        val program = item.program ?: return
        playDisposable.invokeIfNotNull()
        // Errors are ignored. False leaves the drawer open, for example for a future programme or
        // when the catch-up dialog gives false.
        playDisposable = interactor.playProgram(program).subscribe({ if (it) multiLevelNavigationDrawer.close() }, {})
    }
}
