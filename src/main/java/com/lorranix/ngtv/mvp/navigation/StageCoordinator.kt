/*
 * Coordinates which presenter stages are visible on the main playback screen and answers
 * navigation queries about them. Each injected presenter is cast to StageView at construction, so
 * each must also implement that interface or construction fails with ClassCastException.
 * setupStageListeners() must be called for the clock to follow the channel menu, screen and home
 * menu. Show methods log the screen and start a stage, and the menus stop the screen first.
 * closeTopStage() closes at most one stage per call, in a fixed priority order.
 */
package com.lorranix.ngtv.mvp.navigation

import com.lorranix.ngtv.contract.MainScreenContract
import com.lorranix.ngtv.contract.PlaybackNavigator
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.mvp.stage.StageView
import com.lorranix.ngtv.ui.clock.ClockContract
import com.lorranix.ngtv.ui.homemenu.HomeMenuContract
import com.lorranix.ngtv.ui.main.PlaybackContract
import com.lorranix.ngtv.ui.screen.ScreenContract
import com.lorranix.ngtv.ui.selector.SelectorOfChannelContract

class StageCoordinator(
    private val channelMenu: MainScreenContract.DrawerView,
    screenPresenter: ScreenContract.Presenter,
    homeMenuPresenter: HomeMenuContract.HomeMenuPresenter,
    selectorOfChannelPresenter: SelectorOfChannelContract.Presenter,
    playbackPresenter: PlaybackContract.Presenter,
    clockPresenter: ClockContract.Presenter
) : PlaybackNavigator {

    /**
     * In this class startStage() shows a stage, stopStage() hides it, and isStageActive() means it
     * is shown.
     */
    private val channelMenuPresenter = channelMenu as StageView
    private val screenPresenter = screenPresenter as StageView
    private val homeMenuPresenter = homeMenuPresenter as StageView
    private val selectorPresenter = selectorOfChannelPresenter as StageView
    private val playbackPresenter = playbackPresenter as StageView
    private val clockPresenter = clockPresenter as StageView

    fun setupStageListeners() {
        // The clock follows the channel menu, screen and home menu: an active report shows the
        // clock, any other report hides it. The selector and playback are not wired.
        val listener = object : StageView.OnStageChangedListener {
            override fun onStageChanged(active: Boolean) {
                if (active) {
                    clockPresenter.startStage()
                } else {
                    clockPresenter.stopStage()
                }
            }
        }
        channelMenuPresenter.setOnStageChangedListener(listener)
        screenPresenter.setOnStageChangedListener(listener)
        homeMenuPresenter.setOnStageChangedListener(listener)
    }

    override fun showChannelMenu() {
        LoggerHelper.getUiEvents().logScreenOpen("CHANNEL_MENU")
        // The screen stage is stopped before the channel menu starts, so this path does not leave
        // both active.
        screenPresenter.stopStage()
        channelMenuPresenter.startStage()
    }

    override fun showPlaybackView() {
        LoggerHelper.getUiEvents().logScreenOpen("PLAYBACK_VIEW")
        screenPresenter.startStage()
    }

    override fun showHomeMenu() {
        LoggerHelper.getUiEvents().logScreenOpen("HOME_MENU")
        screenPresenter.stopStage()
        homeMenuPresenter.startStage()
    }

    override fun showSelector() {
        LoggerHelper.getUiEvents().logScreenOpen("SELECTOR")
        // Unlike the menus, the selector starts without the screen stage being stopped.
        selectorPresenter.startStage()
    }

    override fun hideChannelMenu() {
        channelMenuPresenter.stopStage()
    }

    override fun hideHomeMenu() {
        homeMenuPresenter.stopStage()
    }

    /**
     * Forwarded to the drawer view itself rather than through its StageView cast.
     */
    override fun toggleFavorite() = channelMenu.toggleFavorite()

    override fun isChannelMenuShown(): Boolean = channelMenuPresenter.isStageActive()

    /**
     * Not declared by PlaybackNavigator; isAnyMenuShown relies on it.
     */
    fun isScreenShown() = screenPresenter.isStageActive()

    override fun isHomeMenuShown(): Boolean = homeMenuPresenter.isStageActive()

    override fun isPlaybackShown(): Boolean = playbackPresenter.isStageActive()

    override fun isSelectorShown(): Boolean = selectorPresenter.isStageActive()

    /**
     * Playback and clock are not counted, so an active playback stage alone returns false.
     */
    override fun isAnyMenuShown() =
        isChannelMenuShown()
                || isHomeMenuShown()
                || isScreenShown()
                || isSelectorShown()

    /**
     * Checks the channel menu, screen, home menu, selector and clock in that order, and stops only
     * the first active one. Example: with the screen and clock both active, one call stops the
     * screen and a second call stops the clock. The clock is stopped without a close log, and
     * nothing happens when no stage is active.
     */
    override fun closeTopStage() {
        when {
            channelMenuPresenter.isStageActive() -> {
                LoggerHelper.getUiEvents().logScreenClose("CHANNEL_MENU")
                channelMenuPresenter.stopStage()
            }
            screenPresenter.isStageActive() -> {
                LoggerHelper.getUiEvents().logScreenClose("SCREEN_VIEW")
                screenPresenter.stopStage()
            }
            homeMenuPresenter.isStageActive() -> {
                LoggerHelper.getUiEvents().logScreenClose("HOME_MENU")
                homeMenuPresenter.stopStage()
            }
            selectorPresenter.isStageActive() -> {
                LoggerHelper.getUiEvents().logScreenClose("SELECTOR")
                selectorPresenter.stopStage()
            }
            clockPresenter.isStageActive() -> {
                clockPresenter.stopStage()
            }
        }
    }
}
