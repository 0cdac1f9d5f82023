package com.lorranix.ngtv.contract;

import io.reactivex.Observable;

import com.lorranix.ngtv.data.model.playback.ChannelPayload;

public interface PreferencesContract {
    /**
     * The app settings' on/off flags. Most flags have a getter or observer paired with a setter.
     */
    public interface ParentalFlags {
        /**
         * Showing the current program has an observer here but no getter.
         */
        void setShowCurrentProgramEnabled(boolean enabled);

        boolean isStartAfterBootEnabled();

        Observable<Boolean> observeStartAfterBootEnabled();

        Observable<Boolean> observeDebugModeEnabled();

        Observable<Boolean> observeFullScreenEnabled();

        void setStartAfterBootEnabled(boolean enabled);

        void setDebugModeEnabled(boolean enabled);

        void setFullScreenEnabled(boolean enabled);

        boolean isFullScreenEnabled();

        Observable<Boolean> observeLitePlayerEnabled();

        boolean isFullScreenDefaultSet();

        Observable<Boolean> observeShowCurrentProgramEnabled();

        void setLitePlayerEnabled(boolean enabled);

        void setFullScreenDefaultSet(boolean isSet);
    }

    /**
     * Whether the storage permission is asked for on the app settings screen, not in the app.
     */
    public interface LockFlag {
        boolean isStoragePermissionSettingsFlow();

        void setStoragePermissionSettingsFlow(boolean usesSettingsFlow);
    }

    public interface ToggleFlags {
        boolean isFirstLaunch();

        boolean isSoftNavBar();

        void setFirstLaunch(boolean firstLaunch);

        void setSoftNavBar(boolean softNavBar);
    }

    /**
     * Single on or off state.
     */
    public interface DisplayFlags {
        boolean isEnabled();

        void setEnabled(boolean enabled);
    }

    /**
     * The last watched channel (by id or url), the last category (by id or name) and the saved
     * playback state.
     */
    public interface ProfileSettings {
        int getLastWatchedChannelId();

        void setLastWatchedChannelId(int channelId);

        String getLastCategoryChannelName();

        void setLastCategoryChannelName(String name);

        String getLastWatchedChannelUrl();

        void setLastWatchedChannelUrl(String url);

        /**
         * The last category's id, or -1 when none is kept; paired with setLastCategoryChannelId.
         */
        int getLastCategoryChannelId();

        void setLastCategoryChannelId(int categoryId);

        void clearLastWatchedChannel();

        void clearLastCategory();

        void setPlaybackState(ChannelPayload state);

        ChannelPayload getPlaybackState();
    }

    /**
     * The parental password, kept as a hash, with a stream of its changes.
     */
    public interface ProfileName {
        String getParentPassword();

        void setParentPassword(String value);

        Observable<String> observeParentPassword();
    }

}
