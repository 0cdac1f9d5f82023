/*
 * Keeps the current session entry in memory, tells registered listeners when it is set or cleared,
 * and runs one RxJava timer that fires after the entry's timeout. setSession stores the entry,
 * arms the timer, then reports onSessionChanged; when the timer fires, listeners get
 * onSessionActive only if the entry then reports itself expired. clearSession notifies listeners
 * with the old entry before dropping it. A preference-backed store is built under the "Session"
 * key.
 */
package com.lorranix.ngtv.domain.session;

import io.storage.preferences.core.base.store.PreferenceStoreStrategy;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import com.lorranix.ngtv.data.cache.CacheEntry;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.util.ActionGuardKt;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SessionManager {

    private SchedulerProvider schedulers;
    /**
     * Called in registration order; a listener added twice is called twice, and nothing removes
     * one.
     */
    private ArrayList<SessionListener> listeners = new ArrayList<>();

    public SessionManager(SchedulerProvider schedulers, io.storage.preferences.core.base.store.PreferenceStore repository) {
        this.sessionCache = new PreferenceStoreStrategy<>(repository, new CacheEntry.CacheEntryAdapter(), "Session");
        this.schedulers = schedulers;
    }

    public void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    private CacheEntry session;
    private Disposable expiryTimer;
    private PreferenceStoreStrategy<CacheEntry> sessionCache;

    public CacheEntry getSession() {
        return session;
    }

    public void setSession(CacheEntry sessionData) {
        // A null argument is ignored: the current session stays and no timer or listener runs.
        if (sessionData != null) {
            this.session = sessionData;
            onSessionSet(sessionData);
            // The timer is armed before listeners run, so they see the new entry already
            // scheduled.
            scheduleExpiry();
            for (SessionListener l : listeners) {
                l.onSessionChanged(session);
            }
        }
    }

    private void onSessionSet(CacheEntry sessionData) {
    }

    public boolean hasActiveSession() {
        return session != null && !session.isExpired();
    }

    public void clearSession() {
        // Listeners get the entry before it is nulled, so they can still read it; with no session
        // they get null.
        for (SessionListener l : listeners) {
            l.onSessionCleared(session);
        }
        session = null;
    }

    private void scheduleExpiry() {
        CacheEntry session = getSession();
        // A timeout of zero or less arms no new timer.
        if (session != null && session.getTimeout() > 0) {
            ActionGuardKt.invokeIfNotNull(expiryTimer);
            SessionManager that = this;
            // Observable.timer emits one 0L after getTimeout() seconds on the io scheduler, so the
            // tick and the listener calls it causes run off the main thread; a timeout of 300
            // fires once, five minutes after setSession.
            expiryTimer = Observable
                    .timer(session.getTimeout(), TimeUnit.SECONDS, this.schedulers.io())
                    .subscribe(count -> that.onExpiryTick(count));
        }
    }

    private void onExpiryTick(Long count) {
        notifyActiveSession();
    }

    private void notifyActiveSession() {
        // Checked again at tick time because the session may have been replaced or cleared since
        // the timer was armed; a null or unexpired entry produces no callback.
        if (session != null && session.isExpired()) {
            for (SessionListener l : listeners) {
                l.onSessionActive(session);
            }
        }
    }

    public interface SessionListener {
        void onSessionChanged(CacheEntry sessionData);

        void onSessionActive(CacheEntry sessionData);

        void onSessionCleared(CacheEntry sessionData);
    }
}
