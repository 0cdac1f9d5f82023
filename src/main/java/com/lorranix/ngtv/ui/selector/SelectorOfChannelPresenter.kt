/*
 * Key events go to ChannelNumberInput, which calls back onNumberChanged or onNumberCleared. Each
 * new number is searched in the kept playlist, and the result is sent to the view. Focus moves in
 * the list arrive at onItemSelected and replace listedChannel, and OK plays whatever listedChannel
 * holds. Playback is started only by handing a channel to interactor.selectChannel.
 */
package com.lorranix.ngtv.ui.selector

import android.view.KeyEvent
import android.view.MotionEvent
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.system.DeviceInfo
import io.reactivex.disposables.Disposable

/**
 * Takes the typed digits (at most four, DEL removes the last), shows the number and the whole
 * playlist at the channel whose number (keycode) it is. OK or a click plays the listed channel
 * (the one focused in the list) and hides the selector; a number that matches no channel lists
 * nothing and plays nothing. Deleting the last digit hides the selector.
 */
class SelectorOfChannelPresenter(
    private val interactor: MainScreenContract.ChannelListModel,
    private val schedulerProvider: SchedulerProvider
) : SelectorOfChannelContract.Presenter, ChannelNumberInput.OnNumberChangeListener {

    private var view: SelectorOfChannelContract.ChannelSelectorView? = null
    private var stageListener: StageView.OnStageChangedListener? = null
    private val numberInput = ChannelNumberInput().apply { setListener(this@SelectorOfChannelPresenter) }
    private var channels = ArrayList<Channel>()
    /**
     * Null until a number matches or a row is focused; while it is null, OK only hides the
     * selector.
     */
    private var listedChannel: Channel? = null
    private var channelsDisposable: Disposable? = null

    /**
     * Keeps the whole playlist (the All category, which comes first) as it is loaded again.
     */
    override fun attachView(view: SelectorOfChannelContract.ChannelSelectorView) {
        this.view = view
        view.setOnStageChangedListener(stageListener)
        // A second attach drops the first subscription, so only one subscription keeps replacing
        // channels.
        channelsDisposable?.dispose()
        channelsDisposable = interactor.getCategories()
            .observeOn(schedulerProvider.mainThread())
            .subscribe { channels = interactor.getChannelsForCategory(it.first()) }
    }

    override fun startStage() {
        // Clearing here means each opening starts with no digits and nothing listed, whatever was
        // typed the last time.
        numberInput.clear()
        listedChannel = null
        view?.show()
    }

    override fun stopStage() {
        view?.hide()
    }

    override fun isStageActive(): Boolean = view?.isDisplayed() ?: false

    /**
     * The listener is only passed on and never called here; keeping it lets attachView hand it to
     * a view that arrives later.
     */
    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
        view?.setOnStageChangedListener(listener)
    }

    override fun onItemClick(item: Channel, position: Int) {
        interactor.selectChannel(item)
        stopStage()
    }

    override fun onItemSelected(item: Channel, position: Int) {
        listedChannel = item
    }

    /**
     * A tap reaches the rows themselves (a tap on a row plays its channel); nothing else to do.
     */
    override fun handleTouchEvent(event: MotionEvent) {
    }

    /**
     * Acts on key presses (ACTION_DOWN) only, so a key's release does not count twice.
     */
    override fun handleKeyEvent(event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        if (DeviceInfo.isConfirmKeyCode(event.keyCode)) {
            val channel = listedChannel
            // indexOf gives -1 when the listed channel is not in the current playlist; onItemClick
            // does not use the position.
            if (channel != null) onItemClick(channel, channels.indexOf(channel)) else stopStage()
            return true
        }
        return numberInput.handleKeyCode(event.keyCode)
    }

    override fun onNumberChanged(number: Int) {
        val result = ChannelSearchResult(number, channels)
        // Typing 1 then 2 gives 12. If the search finds it, the channel at result.index is listed
        // and focused; otherwise nothing is listed, and OK plays nothing.
        listedChannel = if (result.isFound) result.items[result.index] else null
        view?.apply {
            setKeyCodeText(number)
            listedChannel?.let { setSelectedItem(it) }
            showSearchResult(result)
        }
    }

    override fun onNumberCleared() {
        stopStage()
    }
}
