/*
 * Dagger-style factory that builds a SessionGuide from four providers. get delegates to the static
 * provideSessionGuide, which calls each provider's get once, in argument order, and passes the
 * results to the constructor, so every get() yields a new SessionGuide holding whatever instances
 * the providers return at that moment. create is the static way to build the factory from the same
 * four providers.
 */
package com.lorranix.ngtv.domain.settings;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.domain.epg.EpgErrorHandler;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionGuideFactory implements Factory<SessionGuide> {
    private final Provider<DataContract.ContentSource> contentSourceProvider;
    /**
     * Field names do not follow the types they hold: this one supplies the EpgCache and
     * sessionProvider supplies the EpgErrorHandler.
     */
    private final Provider<EpgCache> preferencesProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<EpgErrorHandler> sessionProvider;

    public SessionGuideFactory(Provider<DataContract.ContentSource> contentSourceProvider,
            Provider<EpgCache> preferencesProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<EpgErrorHandler> sessionProvider) {
        this.contentSourceProvider = contentSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.schedulerProvider = schedulerProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SessionGuide get() {
        // No caching here, so repeated calls never share a SessionGuide.
        return provideSessionGuide(contentSourceProvider, preferencesProvider, schedulerProvider, sessionProvider);
    }

    public static SessionGuide provideSessionGuide(Provider<DataContract.ContentSource> contentSourceProvider, Provider<EpgCache> preferencesProvider, Provider<SchedulerProvider> schedulerProvider, Provider<EpgErrorHandler> sessionProvider) {
        // Argument order must match the SessionGuide constructor: content source, EPG cache,
        // schedulers, error handler.
        return new SessionGuide(contentSourceProvider.get(), preferencesProvider.get(), schedulerProvider.get(), sessionProvider.get());
    }

    public static SessionGuideFactory create(Provider<DataContract.ContentSource> contentSourceProvider, Provider<EpgCache> preferencesProvider, Provider<SchedulerProvider> schedulerProvider, Provider<EpgErrorHandler> sessionProvider) {
        return new SessionGuideFactory(contentSourceProvider, preferencesProvider, schedulerProvider, sessionProvider);
    }
}
