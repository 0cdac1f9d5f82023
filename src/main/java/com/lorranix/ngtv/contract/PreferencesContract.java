package com.lorranix.ngtv.contract;

import io.reactivex.Observable;

import com.lorranix.ngtv.data.model.playback.ChannelPayload;

public interface PreferencesContract {
    /**
     * Parental settings. Most flags have a getter or observer paired with a setter.
     */
    public interface ParentalFlags {
        /**
         * No getter for kids mode exists in this interface.
         */
        void setKidsMode(boolean enabled);

        boolean isPinRequired();

        Observable<Boolean> observeAdultFilter();

        Observable<Boolean> observePlaylistLock();

        Observable<Boolean> observePinRequired();

        void setAdultFilter(boolean enabled);

        void setPlaylistLock(boolean enabled);

        void setPinRequired(boolean enabled);

        boolean isHideAdult();

        Observable<Boolean> observeHideAdult();

        boolean isSafeSearch();

        Observable<Boolean> observeSafeSearch();

        void setHideAdult(boolean enabled);

        void setSafeSearch(boolean enabled);
    }

    /**
     * Single lock state with a getter and a setter.
     */
    public interface LockFlag {
        boolean isLocked();

        void setLocked(boolean locked);
    }

    public interface ToggleFlags {
        boolean isAutoPlay();

        boolean isSubtitles();

        void setAutoPlay(boolean enabled);

        void setSubtitles(boolean enabled);
    }

    /**
     * Single on or off state.
     */
    public interface DisplayFlags {
        boolean isEnabled();

        void setEnabled(boolean enabled);
    }

    /**
     * Per-profile settings, with age stored as an int and the PIN as a String.
     */
    public interface ProfileSettings {
        int getAge();

        void setAge(int age);

        String getName();

        void setName(String name);

        String getPin();

        void setPin(String pin);

        /**
         * Number of PIN attempts, paired with setPinAttempts.
         */
        int getPinAttempts();

        void setPinAttempts(int value);

        void reset();

        void save();

        void setProfile(ChannelPayload profile);

        ChannelPayload getProfile();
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
