/*
 * Connects the settings screen to the settings interactor: writes from the view are forwarded
 * unchanged, and each stored flag is read back through an observe stream whose values go to one
 * matching view setter. bindView subscribes all five streams on the io scheduler, delivers them on
 * the main thread and keeps every Disposable so unbindView can cancel them. Each nested Consumer
 * holds the view passed to bindView and calls a single setter on it.
 */
package com.lorranix.ngtv.ui.homemenu.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.functions.Consumer

import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.platform.SchedulerProvider

class SettingsPresenter(
        private val settingsInteractor: SettingsContract.SettingsInteractor,
        private val schedulerProvider: SchedulerProvider,
        private val activityRouter: ActivityNavigator,
) : SettingsContract.SettingsPresenter() {

    override fun bindView(view: SettingsContract.SettingsView) {
        // Clearing first keeps a repeated bind from stacking a second set of subscriptions on the
        // same streams.
        clearDisposables()
        // Work starts on the io scheduler, while observeOn moves emissions to the main thread
        // because the consumers change widgets.
        settingsInteractor.observeAutoStart()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(AutoStartObserver(view))
                .let { addDisposable(it) }

        settingsInteractor.observeDebugMode()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(DebugModeObserver(view))
                .let { addDisposable(it) }

        settingsInteractor.observeFullScreen()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(FullScreenObserver(view))
                .let { addDisposable(it) }

        settingsInteractor.observeLitePlayer()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(LitePlayerObserver(view))
                .let { addDisposable(it) }

        settingsInteractor.observeShowCurrentProgram()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(ShowCurrentProgramObserver(view))
                .let { addDisposable(it) }
    }

    /**
     * Runs when the view calls it directly and also as an ON_DESTROY callback for a lifecycle this
     * presenter observes; subscriptions are disposed before the view is dropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun unbindView() {
        logMessage("unbindView")
        clearDisposables()
        setView(null)
    }

    /**
     * None of the setters touch the view; a switch changes only if the interactor's matching
     * observe stream emits the new value.
     */
    override fun setAutoStart(autoStart: Boolean) {
        settingsInteractor.setAutoStart(autoStart)
    }

    override fun setFullScreen(fullScreen: Boolean) {
        settingsInteractor.setFullScreen(fullScreen)
    }

    override fun setDebugMode(debugMode: Boolean) {
        settingsInteractor.setDebugMode(debugMode)
    }

    override fun setLitePlayer(litePlayer: Boolean) {
        settingsInteractor.setLitePlayer(litePlayer)
    }

    override fun setShowCurrentProgram(showCurrentProgram: Boolean) {
        settingsInteractor.setShowCurrentProgram(showCurrentProgram)
    }

    /**
     * The view is not updated here either; the defaults reach the switches only through what the
     * observe streams emit afterwards.
     */
    override fun resetToDefault() {
        settingsInteractor.resetToDefault()
    }

    /**
     * The view is captured at bind time, so updates stop only when the subscription is disposed,
     * not when setView(null) runs; the null-safe call skips a null view.
     */
    private class AutoStartObserver(private val view: SettingsContract.SettingsView?) : Consumer<Boolean> {

        override fun accept(t: Boolean) {
            applyValue(t)
        }

        private fun applyValue(value: Boolean) {
            view?.setAutoStartChecked(value)
        }
    }

    private class FullScreenObserver(private val view: SettingsContract.SettingsView?) : Consumer<Boolean> {

        override fun accept(t: Boolean) {
            applyValue(t)
        }

        private fun applyValue(value: Boolean) {
            view?.setFullScreenChecked(value)
        }
    }

    private class DebugModeObserver(private val view: SettingsContract.SettingsView?) : Consumer<Boolean> {

        override fun accept(t: Boolean) {
            applyValue(t)
        }

        private fun applyValue(value: Boolean) {
            view?.setDebugModeChecked(value)
        }
    }

    private class LitePlayerObserver(private val view: SettingsContract.SettingsView?) : Consumer<Boolean> {

        override fun accept(t: Boolean) {
            applyValue(t)
        }

        private fun applyValue(value: Boolean) {
            view?.setLitePlayerChecked(value)
        }
    }

    private class ShowCurrentProgramObserver(private val view: SettingsContract.SettingsView?) : Consumer<Boolean> {

        override fun accept(t: Boolean) {
            applyValue(t)
        }

        private fun applyValue(value: Boolean) {
            view?.setShowCurrentProgramChecked(value)
        }
    }
}
