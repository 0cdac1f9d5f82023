/*
 * Builds a DeviceConfigLoader for Dagger through AppModule.provideDeviceConfigHolder, reading a
 * Context from contextProvider on each get(). Control goes from the instance get(), to the static
 * get with the provider, to the static get with the Context, and then to the module, whose result
 * must be non-null.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.device.DeviceConfigLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies DeviceConfigLoader from AppModule.provideDeviceConfigHolder. MvpPresenterFactory and
 * AppModule_ProvideRemoteKeyControllerFactory take this type as input.
 */
public final class AppModule_ProvideDeviceConfigHolderFactory implements Factory<DeviceConfigLoader> {
  private final AppModule module;

  /**
   * This is asked for a Context once per get(). The factory stores no Context of its own.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDeviceConfigHolderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceConfigLoader get() {
    return get(module, contextProvider);
  }

  public static DeviceConfigLoader get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  public static AppModule_ProvideDeviceConfigHolderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideDeviceConfigHolderFactory(module, contextProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static DeviceConfigLoader get(AppModule module, Context context) {
    // Only the returned loader is checked. The Context reaches the module exactly as
    // contextProvider delivered it.
    return Preconditions.checkNotNull(module.provideDeviceConfigHolder(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
