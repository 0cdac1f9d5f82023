package com.lorranix.ngtv.domain.settings;

import b.b.o;

import com.lorranix.ngtv.domain.playback.Toaster;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

/**
 * Forwards every setting to the model unchanged. Reads return whatever the store returns, and
 * writes are not checked or cached.
 */
public class SettingsStoreAdapter implements SettingsContract.SettingsInteractor {

    private final SettingsContract.Model store;

    public SettingsStoreAdapter(SettingsContract.Model store) {
        this.store = store;
    }

    @Override
    public o<Boolean> isSoundEnabled() {
        return store.isSoundEnabled();
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        store.setSoundEnabled(enabled);
    }

    @Override
    public o<Boolean> isNotificationsEnabled() {
        return store.isNotificationsEnabled();
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        store.setNotificationsEnabled(enabled);
    }

    @Override
    public o<Boolean> isAutoPlayEnabled() {
        return store.isAutoPlayEnabled();
    }

    @Override
    public void setAutoPlayEnabled(boolean enabled) {
        store.setAutoPlayEnabled(enabled);
    }

    @Override
    public o<Boolean> isParentalControlEnabled() {
        return store.isParentalControlEnabled();
    }

    @Override
    public void setParentalControlEnabled(boolean enabled) {
        store.setParentalControlEnabled(enabled);
    }

    @Override
    public o<Boolean> isSubtitlesEnabled() {
        return store.isSubtitlesEnabled();
    }

    @Override
    public void setSubtitlesEnabled(boolean enabled) {
        store.setSubtitlesEnabled(enabled);
    }

    @Override
    public String getLanguage() {
        return store.getLanguage();
    }

    /**
     * Goes through this class's own setters, so the reset takes the same store path as a user
     * change. Parental control and language are not touched. The toast is shown only after all
     * four writes have been issued.
     */
    @Override
    public void resetSettings() {
        setSoundEnabled(false);
        setNotificationsEnabled(false);
        setAutoPlayEnabled(false);
        setSubtitlesEnabled(false);
        Toaster.showChannelStatus("RESET_SETTINGS");
    }
}
