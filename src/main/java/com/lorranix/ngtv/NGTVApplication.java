/*
 * Builds the Dagger app component in onCreate and lets it fill the injected fields. It then uses
 * those fields to start logging and analytics, before toasts and Firebase. onCreate stores the
 * instance in the static field that getInstance returns. The auth component and config manager are
 * created on first request and cached.
 */
package com.lorranix.ngtv;

import android.app.Application;

import com.lorranix.ngtv.auth.di.AuthComponent;
import com.lorranix.ngtv.auth.di.AuthModule;
import com.lorranix.ngtv.data.preferences.PreferenceStore;
import com.lorranix.ngtv.di.AppComponent;
import com.lorranix.ngtv.di.AppModule;
import com.lorranix.ngtv.di.DaggerAppComponent;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.ngtv.domain.config.ConfigManager;
import com.lorranix.ngtv.domain.config.ConfigProvider;
import com.lorranix.ngtv.domain.playback.Toaster;
import com.google.firebase.FirebaseApp;

/**
 * The application: builds the object graph, then starts logging, analytics, toasts and the remote
 * config. Activities, views, fragments and receivers are injected from its component.
 */
public class NGTVApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static NGTVApplication instance;

    /**
     * Package-private so that NGTVApplicationInjector, in the same package, can assign these three
     * fields directly.
     */
    PreferenceStore preferences;
    LifecycleMonitor lifecycleMonitor;
    AppConfig appConfig;

    private AppComponent appComponent;
    private AuthComponent authComponent;
    private ConfigManager configManager;

    public static NGTVApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Must run before the LoggerHelper calls, which read appConfig and preferences.
        appComponent.injectApplication(this);
        LoggerHelper.initialize(this, appConfig);
        LoggerHelper.initAnalytics(this, preferences, appConfig);
        LoggerHelper.bindDataStreams(preferences);
        Toaster.init(this);
        FirebaseApp.initializeApp(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * One auth component for as long as the startup screen needs it, so its singletons are shared.
     */
    public AuthComponent getAuthComponent() {
        if (authComponent == null) {
            authComponent = appComponent.authComponent(new AuthModule());
        }
        return authComponent;
    }

    public void releaseAuthComponent() {
        // The next getAuthComponent call builds a fresh component with new auth singletons.
        authComponent = null;
    }

    public ConfigManager getConfigManager() {
        // Created on the first call and reused for the rest of the application's life.
        if (configManager == null) {
            configManager = ConfigProvider.create(this).getProvider();
        }
        return configManager;
    }
}
