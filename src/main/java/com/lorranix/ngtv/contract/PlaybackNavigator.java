/*
 * Separates the playback screen's stage switching from its views. Callers use only these show,
 * hide and query methods.
 */
package com.lorranix.ngtv.contract;

/**
 * Shows and hides the stages of the playback screen (channel menu, playback panel, home menu,
 * channel selector) and tells which are shown.
 */
public interface PlaybackNavigator {

    /**
     * Show and hide calls take no arguments, so the implementation decides what each stage
     * displays.
     */
    void showChannelMenu();

    void showPlaybackView();

    void showHomeMenu();

    void showSelector();

    void hideChannelMenu();

    void hideHomeMenu();

    /**
     * Toggles the favourite flag of the channel focused in the channel menu.
     */
    void toggleFavorite();

    boolean isChannelMenuShown();

    boolean isHomeMenuShown();

    boolean isPlaybackShown();

    boolean isSelectorShown();

    boolean isAnyMenuShown();

    /**
     * Hides the top shown stage only.
     */
    void closeTopStage();
}
