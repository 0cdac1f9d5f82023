/*
 * Wraps ActivityModule.provideEpgCache for Dagger. The instance get passes the module and provider
 * into the static chain. That chain resolves the provider, then checks the module's result for
 * null.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies EpgCache from ActivityModule.provideEpgCache.
 */
public final class ActivityModule_ProvideEpgCacheFactory implements Factory<EpgCache> {
  private final ActivityModule module;

  /**
   * Asked for a value on every get; no result is stored here, so each get also builds a new
   * EpgCache.
   */
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public ActivityModule_ProvideEpgCacheFactory(ActivityModule module, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public EpgCache get() {
    return get(module, schedulerProviderProvider);
  }

  public static EpgCache get(ActivityModule module, Provider<SchedulerProvider> schedulerProviderProvider) {
    return get(module, schedulerProviderProvider.get());
  }

  /**
   * Only builds the factory; nothing is provided until get is called.
   */
  public static ActivityModule_ProvideEpgCacheFactory create(ActivityModule module, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new ActivityModule_ProvideEpgCacheFactory(module, schedulerProviderProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static EpgCache get(ActivityModule module, SchedulerProvider schedulerProvider) {
    // provideEpgCache returns a new EpgCache, which cannot be null, so for this module the check
    // always passes.
    return Preconditions.checkNotNull(module.provideEpgCache(schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
