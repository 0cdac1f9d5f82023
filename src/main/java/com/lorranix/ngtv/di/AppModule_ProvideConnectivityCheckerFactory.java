/*
 * Exposes AppModule.provideConnectivityChecker as a Dagger Factory. The instance get() delegates
 * to the static get that takes a provider. That method resolves the Context and hands it to the
 * static get that calls the module and refuses null. The static forms let a caller skip creating a
 * factory object.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.platform.ConnectivityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ConnectivityChecker from AppModule.provideConnectivityChecker, using the Context from
 * contextProvider. Nothing is cached, so each get() calls the module again.
 */
public final class AppModule_ProvideConnectivityCheckerFactory implements Factory<ConnectivityChecker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideConnectivityCheckerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityChecker get() {
    return get(module, contextProvider);
  }

  /**
   * The Context is resolved first. A null Context is passed to the module unchecked, because only
   * the module's return value goes through checkNotNull.
   */
  public static ConnectivityChecker get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  /**
   * Stores its arguments as given and validates neither.
   */
  public static AppModule_ProvideConnectivityCheckerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideConnectivityCheckerFactory(module, contextProvider);
  }

  /**
   * If provideConnectivityChecker returns null, this fails with NullPointerException.
   */
  public static ConnectivityChecker get(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideConnectivityChecker(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
