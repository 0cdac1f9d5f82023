/*
 * Exposes AppModule.provideSchedulerProvider, which takes no arguments, as a Dagger Factory. get()
 * forwards to the static get(module), which calls the module and rejects a null result.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SchedulerProvider from AppModule.provideSchedulerProvider.
 */
public final class AppModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  /**
   * This is the only state, since the module needs no dependencies. There is also no
   * provider-taking overload.
   */
  private final AppModule module;

  public AppModule_ProvideSchedulerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return get(module);
  }

  public static AppModule_ProvideSchedulerProviderFactory create(AppModule module) {
    // A null module is accepted here and fails on the first get().
    return new AppModule_ProvideSchedulerProviderFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SchedulerProvider get(AppModule module) {
    return Preconditions.checkNotNull(module.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
