package com.lorranix.ngtv.domain.epg;

import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

/**
 * Each provide() call constructs a new EpgErrorHandler from the current values of both providers.
 * No instance is cached.
 */
public final class PresenterFactory implements a.a.b_2<EpgErrorHandler> {
    private final javax.a.a_2<ActivityNavigator> presenterProvider;
    private final javax.a.a_2<SourceContracts.SourceManager> settingsProvider;

    public PresenterFactory(javax.a.a_2<ActivityNavigator> activityNavigatorProvider, javax.a.a_2<SourceContracts.SourceManager> sourceManagerProvider) {
        // The field names do not match what they hold: presenterProvider carries the
        // ActivityNavigator provider and settingsProvider carries the SourceManager provider.
        this.presenterProvider = activityNavigatorProvider;
        this.settingsProvider = sourceManagerProvider;
    }

    public EpgErrorHandler provide() {
        return provideInstance(this.presenterProvider, this.settingsProvider);
    }

    public static EpgErrorHandler provideInstance(javax.a.a_2<ActivityNavigator> activityNavigatorProvider, javax.a.a_2<SourceContracts.SourceManager> sourceManagerProvider) {
        // Arguments go in constructor order: navigator first, source manager second.
        return new EpgErrorHandler(activityNavigatorProvider.b(), sourceManagerProvider.b());
    }

    public static PresenterFactory createFactory(javax.a.a_2<ActivityNavigator> activityNavigatorProvider, javax.a.a_2<SourceContracts.SourceManager> sourceManagerProvider) {
        return new PresenterFactory(activityNavigatorProvider, sourceManagerProvider);
    }

    @Override
    public Object b() {
        return provide();
    }
}
