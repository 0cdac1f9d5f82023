/*
 * Calls AppConfigModule.provideAppConfig on each get and checks its result for null. There are no
 * dependencies, so the module is the only state.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AppConfig from AppConfigModule.provideAppConfig.
 */
public final class AppConfigModule_ProvideAppConfigFactory implements Factory<AppConfig> {
  private final AppConfigModule module;

  public AppConfigModule_ProvideAppConfigFactory(AppConfigModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    // Nothing is cached here, so each get calls the module again.
    return get(module);
  }

  public static AppConfigModule_ProvideAppConfigFactory create(AppConfigModule module) {
    // Only stores the module; nothing is provided until get.
    return new AppConfigModule_ProvideAppConfigFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static AppConfig get(AppConfigModule module) {
    return Preconditions.checkNotNull(module.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
