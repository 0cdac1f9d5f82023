/*
 * Sends app analytics through BaseAnalyticsManager, with one public method per user action that
 * builds the matching event and hands it to dispatchEvent, which drops it when tracking is off.
 * Construction copies the debug and enable switches from AppConfig. initManager then records the
 * user id and device type, seeds two user properties on first launch and keeps them in step with
 * their preference streams. Those streams are subscribed on the io scheduler and delivered on the
 * main thread, and their subscriptions are held in a CompositeDisposable owned by the manager.
 */
package com.lorranix.ngtv.domain.analytics

import android.content.Context
import com.lorranix.core.analytics.AnalyticsEvent
import com.lorranix.core.analytics.BaseAnalyticsManager
import com.lorranix.ngtv.AppConfig
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.domain.analytics.event.ActivateTariffPlanEvent
import com.lorranix.ngtv.domain.analytics.event.BlockedChannelEvent
import com.lorranix.ngtv.domain.analytics.event.ChangeAspectRatioEvent
import com.lorranix.ngtv.domain.analytics.event.EpgContentEvent
import com.lorranix.ngtv.domain.analytics.event.InteractionFavoriteEvent
import com.lorranix.ngtv.domain.analytics.event.OpenSelectorEvent
import com.lorranix.ngtv.domain.analytics.event.SwitchChannelEvent
import com.lorranix.ngtv.domain.analytics.event.TvSessionEvent
import com.lorranix.ngtv.domain.analytics.event.WatchProgramClickEvent
import com.lorranix.ngtv.domain.analytics.event.WatchPromoEvent
import com.lorranix.ngtv.domain.analytics.event.WatchingTvEvent
import com.lorranix.ngtv.ui.screen.debug.TvWatchTracker
import com.lorranix.system.DeviceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class AnalyticsManager(
        private var appContext: Context,
        private var sharedPrefManager: PreferenceStore,
        private val userId: String,
        appConfig: AppConfig
) : BaseAnalyticsManager() {

    /**
     * Holds the preference subscriptions made in initManager; when it is null, apply is skipped
     * and the two properties are never updated after start-up.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()

    init {
        isDebug = appConfig.advanceDebugging
        isEnable = appConfig.enableTrackEvents
    }

    /**
     * Meant to run once: each call tracks the user id again and adds two more subscriptions, so a
     * second call would report each preference change twice.
     */
    override fun initManager() {
        trackUserId(userId)
        trackUserProperty("device_type", DeviceInfo.detectDeviceType(appContext).name)
        // On first launch both properties start as "false" so they exist before the preference
        // streams emit; each later emission overwrites them with the stored value as text.
        if (sharedPrefManager.isFirstLaunch()) {
            trackUserProperty("auto_start", false.toString())
            trackUserProperty("ui_channel_name", false.toString())
        }
        disposables?.apply {
            add(
                sharedPrefManager.observeStartAfterBootEnabled()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        trackUserProperty("auto_start", it.toString())
                    }
            )
            add(
                sharedPrefManager.observeShowCurrentProgramEnabled()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        trackUserProperty("ui_channel_name", it.toString())
                    }
            )
        }
    }

    fun trackPromo(typePromo: String) {
        dispatchEvent(WatchPromoEvent(typePromo))
    }

    fun trackTariffActivation() {
        dispatchEvent(ActivateTariffPlanEvent())
    }

    fun trackSelectorOpened(isSelected: Boolean) {
        dispatchEvent(OpenSelectorEvent(isSelected))
    }

    /**
     * Sends a BlockedChannelEvent, with typeAction stored as its action_type property.
     */
    fun trackInteraction(typeAction: String) {
        dispatchEvent(BlockedChannelEvent(typeAction))
    }

    fun trackFavorite(isAdd: Boolean) {
        dispatchEvent(InteractionFavoriteEvent(isAdd))
    }

    fun trackEpgList() {
        dispatchEvent(EpgContentEvent(EpgContentEvent.listEpgValue))
    }

    fun trackEpgDetail() {
        dispatchEvent(EpgContentEvent(EpgContentEvent.detailTelecastValue))
    }

    fun trackAspectRatioChange() {
        dispatchEvent(ChangeAspectRatioEvent())
    }

    fun trackChannelMenuOpened() {
        dispatchEvent(SwitchChannelEvent("channel_menu"))
    }

    fun trackKeypadOpened() {
        dispatchEvent(SwitchChannelEvent("keypad"))
    }

    fun trackNextPrevPlayback() {
        dispatchEvent(SwitchChannelEvent("next_prev_playback"))
    }

    fun trackUpDownDpad() {
        dispatchEvent(SwitchChannelEvent("up_down_dpad"))
    }

    fun trackProgramClick(available: Boolean) {
        dispatchEvent(WatchProgramClickEvent(available))
    }

    fun trackTvSession(tvSession: TvWatchTracker.TvSession) {
        dispatchEvent(TvSessionEvent(tvSession))
    }

    /**
     * buffering and tuning are in milliseconds; WatchingTvEvent reports buffering in whole seconds
     * and passes tuning through as milliseconds.
     */
    fun trackWatching(watchedRecord: TvWatchTracker.WatchedRecord, buffering: Long, tuning: Long, errors: Int) {
        dispatchEvent(WatchingTvEvent(watchedRecord, buffering, tuning, errors))
    }

    /**
     * Every track method funnels through here; with isEnable false the caller still builds the
     * event, but it is never passed to trackEvent.
     */
    private fun dispatchEvent(event: AnalyticsEvent) {
        if (isEnable) {
            trackEvent(event)
        }
    }

    companion object
}
