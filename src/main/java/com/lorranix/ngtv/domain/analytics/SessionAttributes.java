/*
 * Mirrors selected preference values into Crashlytics custom keys, so crash reports carry the
 * current session context. bindSubscriptions subscribes to six PreferenceStore streams on the IO
 * scheduler and delivers each value on the main thread. Each value is converted to a string under
 * a fixed key. setAttribute drops writes while Fabric is not initialized. All subscriptions are
 * held in one CompositeDisposable.
 */
package com.lorranix.ngtv.domain.analytics;

import com.crashlytics.android.Crashlytics;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import io.fabric.sdk.android.Fabric;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class SessionAttributes {

    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Values set before Fabric is ready are lost, not queued. LoggerHelper.bindDataStreams waits
     * for readiness before calling bindSubscriptions.
     */
    public void setAttribute(String key, String value) {
        if (Fabric.isInitialized()) {
            Crashlytics.setString(key, value);
        }
    }

    public void bindSubscriptions(PreferenceStore store) {
        // No error consumer is passed, so an error from any of these streams goes to RxJava's
        // global error handler.
        subscriptions.add(store.observeLastCategoryChannelName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveLastCategory)
        );

        subscriptions.add(store.observeLastCategoryChannelId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveLastCategoryId)
        );

        subscriptions.add(store.observeLastWatchedChannelId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveLastChannelId)
        );

        subscriptions.add(store.observeLastWatchedChannelUrl()
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(this::saveLastChannelUrl)
        );

        subscriptions.add(store.observeStartAfterBootEnabled()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::saveAutoStart)
        );

        subscriptions.add(store.observeLitePlayerEnabled()
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(this::saveLiteMode)
        );
    }

    private void saveLastCategory(String category) {
        setAttribute("LAST_CATEGORY", category);
    }

    /**
     * Numeric ids are stored as decimal strings, so 42 becomes "42".
     */
    private void saveLastCategoryId(Integer categoryId) {
        setAttribute("LAST_CATEGORY_ID", String.valueOf(categoryId));
    }

    private void saveLastChannelId(Integer channelId) {
        setAttribute("LAST_CHANNEL_ID", String.valueOf(channelId));
    }

    private void saveLastChannelUrl(String url) {
        setAttribute("LAST_CHANNEL_URL", url);
    }

    /**
     * Booleans are stored as "true" or "false".
     */
    private void saveAutoStart(Boolean autoStart) {
        setAttribute("AUTO_START", String.valueOf(autoStart));
    }

    private void saveLiteMode(Boolean liteMode) {
        setAttribute("LITE_PLAYER", String.valueOf(liteMode));
    }


}
