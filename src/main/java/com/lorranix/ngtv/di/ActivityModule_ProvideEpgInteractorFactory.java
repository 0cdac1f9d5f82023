/*
 * Builds a SessionGuide through ActivityModule.provideEpgInteractor, drawing its four dependencies
 * from providers. The instance get forwards to the static get that resolves each provider in
 * argument order. That get in turn forwards to the static get that calls the module and rejects a
 * null result.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.domain.epg.EpgErrorHandler;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the guide (a SessionGuide) from ActivityModule.provideEpgInteractor.
 */
public final class ActivityModule_ProvideEpgInteractorFactory implements Factory<DataContract.PlaybackSource> {
  private final ActivityModule module;

  private final Provider<DataContract.ContentSource> contentSourceProvider;

  /**
   * Each provider here is asked once per get, so no dependency is cached by this factory.
   */
  private final Provider<EpgCache> epgCacheProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<EpgErrorHandler> errorHandlerProvider;

  /**
   * Stores the module and providers only; no provider is called until get.
   */
  public ActivityModule_ProvideEpgInteractorFactory(ActivityModule module, Provider<DataContract.ContentSource> contentSourceProvider, Provider<EpgCache> epgCacheProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<EpgErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.contentSourceProvider = contentSourceProvider;
    this.epgCacheProvider = epgCacheProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public DataContract.PlaybackSource get() {
    return get(module, contentSourceProvider, epgCacheProvider, schedulerProviderProvider, errorHandlerProvider);
  }

  public static DataContract.PlaybackSource get(ActivityModule module, Provider<DataContract.ContentSource> contentSourceProvider, Provider<EpgCache> epgCacheProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<EpgErrorHandler> errorHandlerProvider) {
    // Java evaluates arguments left to right, so the providers are asked in this order: content
    // source, cache, schedulers, error handler. An exception from one stops the rest from being
    // asked.
    return get(module, contentSourceProvider.get(), epgCacheProvider.get(), schedulerProviderProvider.get(), errorHandlerProvider.get());
  }

  public static ActivityModule_ProvideEpgInteractorFactory create(ActivityModule module, Provider<DataContract.ContentSource> contentSourceProvider, Provider<EpgCache> epgCacheProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<EpgErrorHandler> errorHandlerProvider) {
    // Same effect as the constructor, offered as a static entry point.
    return new ActivityModule_ProvideEpgInteractorFactory(module, contentSourceProvider, epgCacheProvider, schedulerProviderProvider, errorHandlerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static DataContract.PlaybackSource get(ActivityModule module, DataContract.ContentSource contentSource, EpgCache epgCache, SchedulerProvider schedulerProvider, EpgErrorHandler errorHandler) {
    // provideEpgInteractor returns a new SessionGuide, which cannot be null, so for this module
    // the check always passes.
    return Preconditions.checkNotNull(module.provideEpgInteractor(contentSource, epgCache, schedulerProvider, errorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
