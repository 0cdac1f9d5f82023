/*
 * Defines the layers of the settings page. SettingsView sets each switch and SettingsPresenter
 * takes the user's toggles. SettingsInteractor offers an observe/set pair per setting, plus reset
 * and the device id, and Model keeps the same settings under storage-side names.
 */
package com.lorranix.ngtv.ui.homemenu.settings

import com.lorranix.ngtv.mvp.base.BasePresenter
import com.lorranix.ngtv.mvp.base.BaseView
import io.reactivex.Observable

/**
 * The settings page: its switches, their presenter, the settings they stand for and the store
 * behind them.
 */
interface SettingsContract {

    interface SettingsView : BaseView {
        fun setAutoStartChecked(checked: Boolean)
        fun setFullScreenChecked(checked: Boolean)
        fun setDebugModeChecked(checked: Boolean)
        fun setLitePlayerChecked(checked: Boolean)
        fun setShowCurrentProgramChecked(checked: Boolean)
    }

    abstract class SettingsPresenter : BasePresenter<SettingsView>() {
        fun attachView(view: SettingsView) = bindView(view)

        /**
         * Binding alone pushes no values to the switches; subclasses may override this.
         */
        override fun onViewBound(view: SettingsView) {}

        abstract fun setAutoStart(autoStart: Boolean)
        abstract fun setFullScreen(fullScreen: Boolean)
        abstract fun setDebugMode(debugMode: Boolean)
        abstract fun setLitePlayer(litePlayer: Boolean)
        abstract fun setShowCurrentProgram(showCurrentProgram: Boolean)
        abstract fun resetToDefault()
    }

    /**
     * observeChannelOption has no setter and no matching view switch, and getDeviceId is the only
     * plain read here.
     */
    interface SettingsInteractor {
        fun observeAutoStart(): Observable<Boolean>
        fun setAutoStart(enabled: Boolean)
        fun observeFullScreen(): Observable<Boolean>
        fun setFullScreen(enabled: Boolean)
        fun observeLitePlayer(): Observable<Boolean>
        fun setLitePlayer(enabled: Boolean)
        fun observeDebugMode(): Observable<Boolean>
        fun setDebugMode(enabled: Boolean)
        fun observeShowCurrentProgram(): Observable<Boolean>
        fun setShowCurrentProgram(enabled: Boolean)
        fun observeChannelOption(): Observable<Boolean>
        fun resetToDefault()
        fun getDeviceId(): String
    }

    /**
     * The Model calls auto start setStartAfterBootEnabled and adds getSessionKey, which the
     * interactor does not expose.
     */
    interface Model {
        fun observeStartAfterBootEnabled(): Observable<Boolean>
        fun setStartAfterBootEnabled(isEnabled: Boolean)
        fun observeFullScreenEnabled(): Observable<Boolean>
        fun setFullScreenEnabled(isEnabled: Boolean)
        fun observeLitePlayerEnabled(): Observable<Boolean>
        fun setLitePlayerEnabled(isEnabled: Boolean)
        fun observeDebugModeEnabled(): Observable<Boolean>
        fun setDebugModeEnabled(isEnabled: Boolean)
        fun getSessionKey(): String
        fun observeShowCurrentProgramEnabled(): Observable<Boolean>
        fun setShowCurrentProgramEnabled(isEnabled: Boolean)
    }
}
