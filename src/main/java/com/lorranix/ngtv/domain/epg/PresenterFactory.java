/*
 * Builds an EpgErrorHandler from an ActivityNavigator and a SourceContracts.SourceManager, which
 * it takes from two injected Providers. Both get() and provide() go through the static
 * provideInstance, which asks each provider for a fresh value on every call and wraps the pair in
 * a new handler.
 */
package com.lorranix.ngtv.domain.epg;

import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<EpgErrorHandler> {
    /**
     * presenterProvider holds the ActivityNavigator provider and settingsProvider holds the
     * SourceManager provider. They are passed to EpgErrorHandler in that order.
     */
    private final Provider<ActivityNavigator> presenterProvider;
    private final Provider<SourceContracts.SourceManager> settingsProvider;

    public PresenterFactory(Provider<ActivityNavigator> activityNavigatorProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider) {
        this.presenterProvider = activityNavigatorProvider;
        this.settingsProvider = sourceManagerProvider;
    }

    public EpgErrorHandler provide() {
        return provideInstance(this.presenterProvider, this.settingsProvider);
    }

    /**
     * Nothing is cached here, so every call builds a new EpgErrorHandler with whatever the
     * providers return at that moment.
     */
    public static EpgErrorHandler provideInstance(Provider<ActivityNavigator> activityNavigatorProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider) {
        return new EpgErrorHandler(activityNavigatorProvider.get(), sourceManagerProvider.get());
    }

    /**
     * Has the same effect as calling the constructor directly.
     */
    public static PresenterFactory createFactory(Provider<ActivityNavigator> activityNavigatorProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider) {
        return new PresenterFactory(activityNavigatorProvider, sourceManagerProvider);
    }

    @Override
    public EpgErrorHandler get() {
        return provide();
    }
}
