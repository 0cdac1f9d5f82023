/*
 * Keeps three Rx subscriptions while a view is bound. The category list is stored for
 * switchChannel, each current channel goes to play, and timeshift actions reach the view as
 * programmes to play. When a channel needs a parental decision, play asks the player and keeps the
 * pending request in parentalRequest. describe fills in the view's channel details whenever a
 * channel is shown, locked or not. unbindView, run on ON_STOP, handles the pending request, clears
 * the subscriptions and drops the view.
 */
package com.lorranix.ngtv.ui.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PlayerContract
import com.lorranix.ngtv.contract.PreferencesContract
import com.lorranix.ngtv.contract.TimeshiftContracts
import com.lorranix.ngtv.data.cache.CacheEntry
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.model.playback.ChannelPayload
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter
import com.lorranix.ngtv.domain.epg.EpgCache
import com.lorranix.ngtv.domain.playback.Toaster
import com.lorranix.ngtv.domain.session.SessionManager
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.platform.SchedulerProvider
import com.lorranix.util.invokeIfNotNull
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Drives the TV screen: plays the current channel of the channel list (asking for the parental
 * PIN before a locked adult or a blocked channel), switches to the next or previous channel of the
 * selected category, keeps each channel's aspect ratio, plays the programmes asked for, and shows
 * the channel's category and current programme and the promo state of the session.
 */
class ScreenPresenter(
    private val channels: MainScreenContract.ChannelListModel,
    private val timeshift: TimeshiftContracts.TimeshiftInteractor,
    private val catchUp: CatchUpPresenter,
    private val epgCache: EpgCache,
    private val schedulers: SchedulerProvider,
    private val playerView: PlayerContract.PlayerView,
    private val parentalFlags: PreferencesContract.ParentalFlags,
    private val sessionManager: SessionManager
) : ScreenContract.Presenter(), ScreenContract.ScreenViewContract.ScreenViewListener {

    /**
     * The channel last passed to play, locked or not; switchChannel and onAspectRatioChanged both
     * work from it.
     */
    private var channel: Channel? = null
    /**
     * The latest list from observeChannels; until the first emission it is empty, and a switch
     * then only shows the toast.
     */
    private var categoryChannels: List<Channel> = emptyList()
    /**
     * Kept so that a listener set before any view is bound still reaches the view in onViewBound.
     */
    private var stageListener: StageView.OnStageChangedListener? = null
    private var parentalRequest: Disposable? = null

    override fun onViewBound(view: ScreenContract.ScreenViewContract) {
        view.setScreenViewListener(this)
        view.setOnStageChangedListener(stageListener)
        val session = sessionManager.session
        // Promo means a session exists and its mode is not FULL. Without a session the flag is
        // false and priority is never read, so the !! below only runs on a non-null session.
        val promo = session != null && session.mode != CacheEntry.DisplayMode.FULL
        view.setPromoEnabled(promo)
        if (promo) view.setDaysLeftToEndPromo(session!!.priority)

        addDisposable(channels.observeChannels()
            .observeOn(schedulers.mainThread())
            .subscribe({ categoryChannels = it }, {}))
        addDisposable(channels.observeCurrentChannel()
            .observeOn(schedulers.mainThread())
            .subscribe({ play(it) }, {}))
        addDisposable(timeshift.actionStream
            .observeOn(schedulers.mainThread())
            .subscribe({ getView()?.playProgram(it.program, it.autoStart, it.offsetFromStart) }, {}))
        // Left in catch-up last time: offers to continue watching.
        catchUp.resumePlayback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun unbindView() {
        parentalRequest.invokeIfNotNull()
        clearDisposables()
        setView(null)
    }

    /**
     * A locked adult channel is unlocked for good by the PIN; a blocked one plays once. Without
     * the PIN the channel is shown locked, without video.
     */
    private fun play(channel: Channel) {
        this.channel = channel
        parentalRequest.invokeIfNotNull()
        when {
            // The unlock flag is set on the channel object and saved, so later plays of this
            // channel skip the request.
            channel.isAdultOnly && !channel.isUnlockedAdult -> ask(playerView.requestUnblock(channel), channel) {
                channel.isUnlockedAdult = true
                channels.saveChannel(channel)
            }
            // Nothing is saved for a blocked channel, so every later play of it asks again.
            channel.isBlocked -> ask(playerView.canPlay(channel), channel) {}
            else -> {
                getView()?.showChannel(channel)
                describe(channel)
            }
        }
    }

    private fun ask(request: Single<Boolean>, channel: Channel, onAllowed: () -> Unit) {
        // The locked preview and the channel details appear at once; the stream is shown only
        // after an allowed answer.
        getView()?.setChannelLockedPreview(channel)
        describe(channel)
        parentalRequest = request
            .observeOn(schedulers.mainThread())
            .subscribe({ allowed ->
                if (allowed) {
                    onAllowed()
                    getView()?.showChannel(channel)
                    describe(channel)
                }
            }, {})
    }

    private fun describe(channel: Channel) {
        getView()?.apply {
            setCategoryString(channel.category?.name)
            // The programme is read from the EPG cache at call time and is not refreshed until
            // describe runs again.
            setProgram(epgCache.getCurrentProgram(channel))
            setFavorite(channel.isFavorite)
            setBlocked(channel.isBlocked)
        }
    }

    private fun switchChannel(step: Int) {
        val list = categoryChannels
        val index = list.indexOf(channel)
        // With a single channel that is already current, there is nowhere to move. With a single
        // channel that is not current (index -1), it is still selected below.
        if (list.isEmpty() || list.size == 1 && index == 0) {
            Toaster.showEvent("NO_MORE_CHANNELS_IN_CATEGORY")
            return
        }
        // A channel that is not in the list starts the switch at the first entry going forward or
        // the last going back. Otherwise the index wraps: with 5 channels, index 0 and step -1
        // give (0-1+5)%5=4, and index 4 and step 1 give (4+1+5)%5=0. Adding size keeps the left
        // side non-negative, since Kotlin's % keeps the sign of a negative operand.
        val next = if (index < 0) (if (step > 0) 0 else list.size - 1) else (index + step + list.size) % list.size
        channels.selectChannel(list[next])
    }

    /**
     * The panel's channel buttons and the channel keys both end in switchChannel, one step at a
     * time.
     */
    override fun onNextChannel() = switchChannel(1)

    override fun onPreviousChannel() = switchChannel(-1)

    override fun onNextChannelRequested() = switchChannel(1)

    override fun onPreviousChannelRequested() = switchChannel(-1)

    /**
     * Kept with the channel's user state.
     */
    override fun onAspectRatioChanged(aspectOrdinal: Int) {
        channel?.let {
            // The ordinal is stored as given, with no range check, and saved with the rest of the
            // channel.
            it.aspectRatio = aspectOrdinal
            channels.saveChannel(it)
        }
    }

    /**
     * Kept to offer continuing where the user left off.
     */
    override fun loadChannelPayload(payload: ChannelPayload?) {
        payload?.let { catchUp.savePlaybackState(it) }
    }

    /**
     * Ends the session, so that the sign-in screen, where the tariff is activated, opens.
     */
    override fun activatePromo() {
        sessionManager.clearSession()
    }

    override fun stopStage() {
        getView()?.stopStage()
    }

    override fun startStage() {
        getView()?.startStage()
    }

    /**
     * Reports inactive while no view is bound.
     */
    override fun isStageActive(): Boolean = getView()?.isStageActive() ?: false

    override fun setOnStageChangedListener(listener: StageView.OnStageChangedListener?) {
        stageListener = listener
        // Passed on at once if a view is bound; otherwise onViewBound hands it over later.
        getView()?.setOnStageChangedListener(listener)
    }
}
