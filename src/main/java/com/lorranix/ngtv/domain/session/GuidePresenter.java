/*
 * Opens the auth screen through the navigator when a session is cleared or its expiry timer
 * reports it expired, but only while GuideActivity or PlaybackActivity is in front.
 * shouldShowGuide does the same check on demand: a missing manager, no live session, or a session
 * older than twelve hours counts as expired, triggers the same conditional navigation and returns
 * true. The static flag is shared by every instance.
 */
package com.lorranix.ngtv.domain.session;

import com.lorranix.ngtv.LifecycleMonitor;
import com.lorranix.ngtv.data.cache.CacheEntry;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.activity.GuideActivity;
import com.lorranix.ngtv.ui.main.PlaybackActivity;

import java.util.concurrent.TimeUnit;

public class GuidePresenter {

    /**
     * Static, so its value is seen by every presenter; shouldShowGuide returns false whenever it
     * is true.
     */
    private static boolean guideShown;

    private SessionManager sessionManager;
    private final SchedulerProvider schedulers;
    private final ActivityNavigator guideView;
    private final LifecycleMonitor activityTracker;

    public GuidePresenter(SessionManager sessionManager, SchedulerProvider schedulers, ActivityNavigator guideView, LifecycleMonitor activityTracker) {
        this.schedulers = schedulers;
        this.guideView = guideView;
        this.sessionManager = sessionManager;
        this.activityTracker = activityTracker;
        // Registering here means session events reach the presenter from construction on;
        // onSessionChanged does nothing, so setting a new session never navigates.
        this.sessionManager.addListener(new SessionManager.SessionListener() {
            @Override
            public void onSessionChanged(CacheEntry sessionData) {
            }

            @Override
            public void onSessionActive(CacheEntry sessionData) {
                showGuideIfNeeded();
            }

            @Override
            public void onSessionCleared(CacheEntry sessionData) {
                showGuideIfNeeded();
            }
        });
    }

    public boolean shouldShowGuide() {
        // Twelve hours is 43200 seconds, so an entry with getAge() of 43201 counts as expired even
        // when hasActiveSession is true; short-circuiting means getSession() is read only when a
        // session is active.
        boolean isSessionExpired = sessionManager == null || !sessionManager.hasActiveSession() || sessionManager.getSession().getAge() > TimeUnit.HOURS.toSeconds(12);
        // Returns true even if showGuideIfNeeded then skips navigation because another activity is
        // in front.
        if (isSessionExpired && !guideShown) {
            showGuideIfNeeded();
            return true;
        }
        return false;
    }

    /**
     * When neither activity is current the request is dropped, not queued for later.
     */
    private void showGuideIfNeeded() {
        if (activityTracker.isCurrentActivity(GuideActivity.class) || activityTracker.isCurrentActivity(PlaybackActivity.class)) {
            guideView.showAuth();
        }
    }

}
