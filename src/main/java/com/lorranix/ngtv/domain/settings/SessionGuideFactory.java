package com.lorranix.ngtv.domain.settings;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.domain.epg.EpgErrorHandler;
import com.lorranix.ngtv.platform.SchedulerProvider;

/**
 * Builds SessionGuide from four providers. A new instance is made on every get(), and nothing is
 * cached here.
 */
public final class SessionGuideFactory implements a.a.b_2<SessionGuide> {
    private final javax.a.a_2<DataContract.ContentSource> contentSourceProvider;
    private final javax.a.a_2<EpgCache> preferencesProvider;
    private final javax.a.a_2<SchedulerProvider> schedulerProvider;
    private final javax.a.a_2<EpgErrorHandler> sessionProvider;

    public SessionGuideFactory(javax.a.a_2<DataContract.ContentSource> contentSourceProvider,
            javax.a.a_2<EpgCache> preferencesProvider,
            javax.a.a_2<SchedulerProvider> schedulerProvider,
            javax.a.a_2<EpgErrorHandler> sessionProvider) {
        this.contentSourceProvider = contentSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.schedulerProvider = schedulerProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SessionGuide b() {
        return get();
    }

    public SessionGuide get() {
        // Arguments go through in a fixed order that must match the SessionGuide constructor's
        // parameters.
        return provideSessionGuide(contentSourceProvider, preferencesProvider, schedulerProvider, sessionProvider);
    }

    public static SessionGuide provideSessionGuide(javax.a.a_2<DataContract.ContentSource> contentSourceProvider, javax.a.a_2<EpgCache> preferencesProvider, javax.a.a_2<SchedulerProvider> schedulerProvider, javax.a.a_2<EpgErrorHandler> sessionProvider) {
        // Each provider is read at call time, so the guide receives whatever the providers yield
        // at that moment.
        return new SessionGuide(contentSourceProvider.b(), preferencesProvider.b(), schedulerProvider.b(), sessionProvider.b());
    }

    /**
     * Gives the same result as calling the constructor directly.
     */
    public static SessionGuideFactory create(javax.a.a_2<DataContract.ContentSource> contentSourceProvider, javax.a.a_2<EpgCache> preferencesProvider, javax.a.a_2<SchedulerProvider> schedulerProvider, javax.a.a_2<EpgErrorHandler> sessionProvider) {
        return new SessionGuideFactory(contentSourceProvider, preferencesProvider, schedulerProvider, sessionProvider);
    }
}
