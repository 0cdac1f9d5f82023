/*
 * Static hub that owns the logging and analytics singletons and sets up crash reporting.
 * initialize must run first: it opens the "logger" preferences, starts Fabric with Crashlytics
 * when crash reporting is enabled, and registers the activity lifecycle logger. Fabric becomes
 * ready asynchronously, so initAnalytics and bindDataStreams re-check once a second until
 * Fabric.isInitialized() is true. Only then do they start AnalyticsManager or bind preference
 * streams to Crashlytics keys. The getters hand out shared instances; getAppAnalytics throws until
 * initAnalytics has run.
 */
package com.lorranix.ngtv.domain.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.Anonym.DeviceID;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.lorranix.ngtv.AppConfig;
import com.lorranix.ngtv.data.preferences.PreferenceStore;
import com.lorranix.system.DateFormatter;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.InitializationCallback;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoggerHelper {

    private static ActivityLifecycleLogger activityCallbacks =
            new ActivityLifecycleLogger();

    /**
     * Created by initAnalytics and null until then.
     */
    private static AnalyticsManager appAnalytics;

    private static AnalyticsEvents analyticsEvents = new AnalyticsEvents();

    private static ErrorReporter errorReporter = new ErrorReporter();

    private static UiEvents uiEvents = new UiEvents();

    /**
     * Set by initialize and null before it; loadUserIdentifier and setUserIdentifier both guard
     * against that.
     */
    private static SharedPreferences preferences;

    private static SessionAttributes sessionAttributes = new SessionAttributes();

    /**
     * There is one HttpEventLogger per request kind, each tagged with the category its events are
     * logged under.
     */
    private static HttpEventLogger epgDownloadLogger =
            new HttpEventLogger("DOWNLOAD_EPG");

    private static HttpEventLogger playlistDownloadLogger =
            new HttpEventLogger("DOWNLOAD_PLAYLIST");

    private static HttpEventLogger timeshiftLogger =
            new HttpEventLogger("TIMESHIFT");

    private static HttpEventLogger authLogger =
            new HttpEventLogger("AUTH");

    public static void initialize(Application application, AppConfig appConfig) {

        preferences = application.getSharedPreferences("logger", Context.MODE_PRIVATE);

        // When crash reporting is disabled Fabric is never initialized here. Every
        // Fabric.isInitialized() check in this package then fails, and all Crashlytics calls are
        // skipped.
        if (appConfig.getEnableCrashReporting()) {
            initCrashlytics(application, loadUserIdentifier(),
                            appConfig.getAdvanceDebugging());
        }

        // Registered whether or not crash reporting is on, so lifecycle lines still reach Logcat
        // while Logger.enabled is set.
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    private static void initCrashlytics(Application application,
                                        String userIdentifier,
                                        Boolean debug) {
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().build();

        Crashlytics crashlyticsFrameworkKit = new Crashlytics.Builder()
                .core(crashlyticsCore)
                .build();
        // Initialize Fabric with the Crashlytics kit
        Fabric.with(new Fabric.Builder(application)
                .kits(crashlyticsFrameworkKit)
                .debuggable(debug)
                .initializationCallback(new InitializationCallback<Fabric>() {

                    @Override
                    public void success(Fabric fabric) {
                        // The identifier is applied only after Fabric reports success. The session
                        // start timestamp is stored right after it.
                        Crashlytics.setUserIdentifier(userIdentifier);
                        onLoggerReady();
                    }

                    @Override
                    public void failure(Exception exception) {

                    }
                })
                .build());
    }

    /**
     * Prefers the identifier saved by setUserIdentifier. It falls back to the device ID when none
     * is stored or when initialize has not yet set preferences.
     */
    private static String loadUserIdentifier() {
        if (preferences != null) {
            return preferences.getString("user_identifier", DeviceID.DevicecID());
        } else {
            return DeviceID.DevicecID();
        }
    }

    /**
     * The identifier is persisted only while Fabric is initialized. With crash reporting off, it
     * reaches analytics but is not remembered for the next start.
     */
    public static void setUserIdentifier(String userIdentifier) {
        if (appAnalytics != null) {
            appAnalytics.setUserId(userIdentifier);
        }
        if (Fabric.isInitialized()) {
            Crashlytics.setUserIdentifier(userIdentifier);
            if (preferences != null) {
                preferences.edit()
                        .putString("user_identifier", userIdentifier)
                        .apply();
            }
        }
    }

    public static Logger.EventBuilder newEventBuilder() {
        return new Logger.EventBuilder();
    }

    static void onLoggerReady() {
        logStartTime();
    }

    private static void logStartTime() {
        sessionAttributes.setAttribute("START_AT", DateFormatter.currentTimestamp());
    }

    public static void initAnalytics(Application application, PreferenceStore preferenceStore,
            AppConfig appConfig) {
        // The retry path re-enters here and finds the manager already built, so it reuses it
        // instead of creating another.
        if (appAnalytics == null) {
            appAnalytics = new AnalyticsManager(
                    application, preferenceStore, loadUserIdentifier(), appConfig);
        }
        // Otherwise a no-op Completable is delayed one second, and doOnComplete calls
        // initAnalytics again, repeating the check until Fabric is ready. On that path start runs
        // on an RxJava scheduler thread, not the caller's. The subscription is not kept, so it
        // cannot be cancelled.
        if (Fabric.isInitialized()) {
            appAnalytics.start(application);
        } else {
            // Retry once a second until Fabric is ready
            Completable.fromAction(LoggerHelper::noOpDataInit)
                    .subscribeOn(Schedulers.io())
                    .delay(1, TimeUnit.SECONDS)
                    .doOnComplete(() -> deferInitAnalytics(
                            application, preferenceStore, appConfig))
                    .subscribe();
        }
    }

    private static void deferInitAnalytics(Application application,
                                           PreferenceStore preferenceStore,
                                           AppConfig appConfig) {
        initAnalytics(application, preferenceStore, appConfig);
    }

    /**
     * Uses the same one-second polling as initAnalytics. Each call that finds Fabric ready binds
     * another full set of subscriptions, so two calls subscribe twice.
     */
    public static void bindDataStreams(PreferenceStore preferenceStore) {
        if (Fabric.isInitialized()) {
            sessionAttributes.bindSubscriptions(preferenceStore);
        } else {
            // Retry once a second until Fabric is ready
            Completable.fromAction(LoggerHelper::noOpInit)
                    .subscribeOn(Schedulers.io())
                    .delay(1, TimeUnit.SECONDS)
                    .doOnComplete(() -> deferBindDataStreams(preferenceStore))
                    .subscribe();
        }
    }

    private static void deferBindDataStreams(PreferenceStore preferenceStore) {
        bindDataStreams(preferenceStore);
    }

    private static void noOpInit() {}
    private static void noOpDataInit() {}

    /**
     * The manager can exist before Fabric is ready, so a successful return does not mean start has
     * been called.
     */
    public static AnalyticsManager getAppAnalytics() {
        if (appAnalytics == null) {
            throw new RuntimeException("AppAnalytics not initialized. Call method LoggerHelper.initAnalytics before try get access to AppAnalytics");
        }
        return appAnalytics;
    }

    public static AnalyticsEvents getAnalyticsEvents() {
        return analyticsEvents;
    }

    public static ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public static UiEvents getUiEvents() {
        return uiEvents;
    }

    public static HttpEventLogger getEpgDownloadLogger() {
        return epgDownloadLogger;
    }

    public static HttpEventLogger getPlaylistDownloadLogger() {
        return playlistDownloadLogger;
    }

    public static HttpEventLogger getAuthLogger() {
        return authLogger;
    }

    /**
     * Becomes a Crashlytics custom key only while Fabric is initialized; earlier calls are
     * dropped.
     */
    public static void setCrashlyticsAttribute(String key, String value) {
        sessionAttributes.setAttribute(key, value);
    }

    public static HttpEventLogger getTimeshiftLogger() {
        return timeshiftLogger;
    }
}
