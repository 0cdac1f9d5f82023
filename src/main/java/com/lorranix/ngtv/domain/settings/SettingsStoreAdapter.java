/*
 * Implements the settings interactor by forwarding each observe and set call to the settings model
 * one to one, so values and change streams come straight from the store. resetToDefault reuses the
 * setters and then raises a toast event. observeChannelOption reads the same store stream as
 * observeShowCurrentProgram, and getDeviceId returns the store's session key.
 */
package com.lorranix.ngtv.domain.settings;

import io.reactivex.Observable;

import com.lorranix.ngtv.domain.playback.Toaster;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

public class SettingsStoreAdapter implements SettingsContract.SettingsInteractor {

    private final SettingsContract.Model store;

    public SettingsStoreAdapter(SettingsContract.Model store) {
        this.store = store;
    }

    @Override
    public Observable<Boolean> observeAutoStart() {
        // Returns the store's observable as is, so threading, replay and emissions follow the
        // store.
        return store.observeStartAfterBootEnabled();
    }

    @Override
    public void setAutoStart(boolean enabled) {
        store.setStartAfterBootEnabled(enabled);
    }

    @Override
    public Observable<Boolean> observeFullScreen() {
        return store.observeFullScreenEnabled();
    }

    @Override
    public void setFullScreen(boolean enabled) {
        store.setFullScreenEnabled(enabled);
    }

    @Override
    public Observable<Boolean> observeLitePlayer() {
        return store.observeLitePlayerEnabled();
    }

    @Override
    public void setLitePlayer(boolean enabled) {
        store.setLitePlayerEnabled(enabled);
    }

    @Override
    public Observable<Boolean> observeDebugMode() {
        return store.observeDebugModeEnabled();
    }

    @Override
    public void setDebugMode(boolean enabled) {
        store.setDebugModeEnabled(enabled);
    }

    @Override
    public Observable<Boolean> observeShowCurrentProgram() {
        return store.observeShowCurrentProgramEnabled();
    }

    @Override
    public void setShowCurrentProgram(boolean enabled) {
        store.setShowCurrentProgramEnabled(enabled);
    }

    @Override
    public Observable<Boolean> observeChannelOption() {
        // Emits exactly what observeShowCurrentProgram emits, since both read the same store
        // stream.
        return store.observeShowCurrentProgramEnabled();
    }

    @Override
    public String getDeviceId() {
        // The value comes from the store's session key, not from DeviceInfo.
        return store.getSessionKey();
    }

    /**
     * Goes through this class's own setters, so the reset takes the same store path as a user
     * change. Debug mode and the device id are not touched. The toast is shown only after all
     * four writes have been issued.
     */
    @Override
    public void resetToDefault() {
        setAutoStart(false);
        setFullScreen(false);
        setLitePlayer(false);
        // Only show-current-program resets to true; the other three reset to false.
        setShowCurrentProgram(true);
        Toaster.showEvent("RESET_SETTINGS");
    }
}
