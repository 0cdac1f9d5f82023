package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.platform.ConnectivityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ConnectivityChecker from AppModule.provideNetworkMonitor, using the Context from
 * contextProvider. Nothing is cached, so each get() calls the module again.
 */
public final class PlayerFactory implements Factory<ConnectivityChecker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public PlayerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityChecker get() {
    return get(module, contextProvider);
  }

  public static ConnectivityChecker get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  public static PlayerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new PlayerFactory(module, contextProvider);
  }

  /**
   * If provideNetworkMonitor returns null, this fails with NullPointerException.
   */
  public static ConnectivityChecker get(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideNetworkMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
