/*
 * Dagger factory for SessionManager: get() requests a SchedulerProvider and a PreferenceStore from
 * its two providers and passes them to SessionModule.provideSessionRepository. It fails with a
 * NullPointerException if the module returns null. Nothing is stored between calls, so each get()
 * builds a new SessionManager.
 */
package com.lorranix.ngtv.auth.di;

import io.storage.preferences.core.base.store.PreferenceStore;

import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionRepositoryProvider implements Factory<SessionManager> {
  private final SessionModule module;

  /**
   * Supplies the SchedulerProvider, passed as the module's first argument.
   */
  private final Provider<SchedulerProvider> configProvider;

  private final Provider<PreferenceStore> sessionStoreProvider;

  public SessionRepositoryProvider(SessionModule module, Provider<SchedulerProvider> configProvider,
      Provider<PreferenceStore> sessionStoreProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public SessionManager get() {
    return provideInstance(module, configProvider, sessionStoreProvider);
  }

  public static SessionManager provideInstance(SessionModule module,
      Provider<SchedulerProvider> configProvider, Provider<PreferenceStore> sessionStoreProvider) {
    // Both dependencies are fetched on every call, schedulers before the store, in the module's
    // argument order.
    return proxyProvideSessionRepository(module, configProvider.get(), sessionStoreProvider.get());
  }

  public static SessionRepositoryProvider create(SessionModule module,
      Provider<SchedulerProvider> configProvider, Provider<PreferenceStore> sessionStoreProvider) {
    return new SessionRepositoryProvider(module, configProvider, sessionStoreProvider);
  }
  /**
   * Static, so a caller with ready dependencies can build the manager without Provider objects.
   */
  public static SessionManager proxyProvideSessionRepository(SessionModule instance, SchedulerProvider schedulers, PreferenceStore sessionStore) {
    return Preconditions.checkNotNull(instance.provideSessionRepository(schedulers, sessionStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
