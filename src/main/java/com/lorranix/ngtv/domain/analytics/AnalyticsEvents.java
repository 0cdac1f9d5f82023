/*
 * Named logging entry points for domain events: authentication, favorites, channel blocking,
 * channel selection, component lifecycle, and EPG and playlist downloads. Each method builds a
 * fresh Logger.EventBuilder, fills fixed slots and sends it immediately, so calls share no state.
 * Success events carry the status SUCCESS. Failure events use setFailure, which appends the
 * exception class and message to the line.
 */
package com.lorranix.ngtv.domain.analytics;

public class AnalyticsEvents {
    private static final String TAG = AnalyticsEvents.class.getSimpleName();

    public void logAuthSuccess() {
        new Logger.EventBuilder()
                .setCategory("AUTH")
                .setStatus("SUCCESS")
                .send();
    }

    public void logAuthFailure(Throwable error) {
        new Logger.EventBuilder()
                .setCategory("AUTH")
                .setFailure("FAILED", error)
                .send();
    }

    /**
     * The channel name fills the category slot and the category name fills the status slot, giving
     * for example "News1:CHANNEL->ADD_TO_FAVORITE:Sports". A null channel name means no category,
     * so nothing is logged.
     */
    public void logAddToFavorite(String channelName, String categoryName) {
        new Logger.EventBuilder()
                .setCategory(channelName)
                .setTarget("CHANNEL")
                .setAction("ADD_TO_FAVORITE")
                .setStatus(categoryName)
                .send();
    }

    /**
     * Parameter order is reversed compared with logAddToFavorite. Here categoryName fills the
     * category slot and channelName fills the status slot.
     */
    public void logRemoveFromFavorite(String categoryName, String channelName) {
        new Logger.EventBuilder()
                .setCategory(categoryName)
                .setTarget("CHANNEL")
                .setAction("REMOVE_FROM_FAVORITE")
                .setStatus(channelName)
                .send();
    }

    /**
     * With no status the line ends at the action, for example "News1:CHANNEL->BLOCKING".
     */
    public void logBlocking(String channelName) {
        new Logger.EventBuilder()
                .setCategory(channelName)
                .setTarget("CHANNEL")
                .setAction("BLOCKING")
                .send();
    }

    public void logUnblocking(String channelName) {
        new Logger.EventBuilder()
                .setCategory(channelName)
                .setTarget("CHANNEL")
                .setAction("UNBLOCKING")
                .send();
    }

    /**
     * The channel name travels as the extra, so the line reads
     * "UI:SELECTOR->SELECT:<channelName>".
     */
    public void logSelect(String channelName) {
        new Logger.EventBuilder()
                .setCategory("UI")
                .setTarget("SELECTOR")
                .setAction("SELECT")
                .setExtra(channelName)
                .send();
    }

    /**
     * The caller's runtime simple class name becomes the category. With no target, the action
     * follows a plain ":", as in "PlayerService:INITIALIZE". A null caller throws
     * NullPointerException.
     */
    public void logInitialize(Object caller) {
        new Logger.EventBuilder()
                .setCategory(caller.getClass().getSimpleName())
                .setAction("INITIALIZE")
                .send();
    }

    public void logReinitialize(Object caller) {
        new Logger.EventBuilder()
                .setCategory(caller.getClass().getSimpleName())
                .setAction("REINITIALIZE")
                .send();
    }

    public void logRelease(Object caller) {
        new Logger.EventBuilder()
                .setCategory(caller.getClass().getSimpleName())
                .setAction("RELEASE")
                .send();
    }

    public void logDownloadEpgSuccess() {
        new Logger.EventBuilder()
                .setCategory("DOWNLOAD_EPG")
                .setStatus("SUCCESS")
                .send();
    }

    public void logDownloadDetailEpgSuccess() {
        new Logger.EventBuilder()
                .setCategory("DOWNLOAD_DETAIL_EPG")
                .setStatus("SUCCESS")
                .send();
    }

    /**
     * Produces "DOWNLOAD_EPG:FAILED:CAUSE:<exception class>:<message>". If the exception has no
     * message, StringBuilder appends the text "null".
     */
    public void logDownloadEpgFailure(Throwable error) {
        new Logger.EventBuilder()
                .setCategory("DOWNLOAD_EPG")
                .setFailure("FAILED", error)
                .send();
    }

    public void logDownloadDetailEpgFailure(Throwable error) {
        new Logger.EventBuilder()
                .setCategory("DOWNLOAD_DETAIL_EPG")
                .setFailure("FAILED", error)
                .send();
    }

    /**
     * This produces "ERROR:FAILED:CAUSE:<exception class>:<message>".
     */
    public void logException(Throwable error) {
        new Logger.EventBuilder()
                .setCategory("ERROR")
                .setFailure("FAILED", error)
                .send();
    }

    /**
     * Same shape as the EPG success event, but logged under the playlist category.
     */
    public void logDownloadPlaylistSuccess() {
        new Logger.EventBuilder()
                .setCategory("DOWNLOAD_PLAYLIST")
                .setStatus("SUCCESS")
                .send();
    }

    public void logDownloadPlaylistFailure(Throwable error) {
        new Logger.EventBuilder()
                .setCategory("DOWNLOAD_PLAYLIST")
                .setFailure("FAILED", error)
                .send();
    }
}
