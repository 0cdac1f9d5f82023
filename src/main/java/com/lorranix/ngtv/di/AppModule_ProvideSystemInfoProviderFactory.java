/*
 * Exposes AppModule.provideSystemInfoProvider as a Dagger Factory that yields DeviceInfo. Control
 * goes from the instance get(), to the static get that resolves the Context, to the static get
 * that calls the module and checks the result. The static forms let callers skip the factory
 * object.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.platform.DeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies DeviceInfo from AppModule.provideSystemInfoProvider, using the Context from
 * contextProvider. Nothing is cached, so each get() calls the module again.
 */
public final class AppModule_ProvideSystemInfoProviderFactory implements Factory<DeviceInfo> {
  private final AppModule module;

  /**
   * Its get() runs before the module method. If it throws, provideSystemInfoProvider is never
   * called.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSystemInfoProviderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfo get() {
    return get(module, contextProvider);
  }

  public static DeviceInfo get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  public static AppModule_ProvideSystemInfoProviderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSystemInfoProviderFactory(module, contextProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static DeviceInfo get(AppModule module, Context context) {
    // The Context is not checked. Only the returned DeviceInfo has to be non-null.
    return Preconditions.checkNotNull(module.provideSystemInfoProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
