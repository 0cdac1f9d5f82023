/*
 * Wraps AppModule.provideAppContextHolder for Dagger. Each get() pulls a Context from
 * contextProvider and passes it to the module, which builds the AppContextHolder, and a null
 * result is rejected. Only the module and the provider are stored.
 */
package com.lorranix.ngtv.di;

import android.content.Context;
import com.lorranix.ngtv.domain.playback.AppContextHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AppContextHolder from AppModule.provideAppContextHolder.
 */
public final class AppModule_ProvideAppContextHolderFactory implements Factory<AppContextHolder> {
  private final AppModule module;

  /**
   * Its get() runs before the module method, so if it fails, provideAppContextHolder is never
   * called.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppContextHolderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppContextHolder get() {
    return get(module, contextProvider);
  }

  public static AppContextHolder get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  /**
   * Equivalent to the constructor. A null module is not caught here; it only shows up as a
   * NullPointerException on the first get().
   */
  public static AppModule_ProvideAppContextHolderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppContextHolderFactory(module, contextProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static AppContextHolder get(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideAppContextHolder(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
