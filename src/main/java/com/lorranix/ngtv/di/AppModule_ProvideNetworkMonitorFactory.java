package com.lorranix.ngtv.di;

import android.content.Context;
import com.lorranix.ngtv.domain.playback.AppContextHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AppContextHolder from AppModule.provideCatchUpManager (not provideNetworkMonitor, which PlayerFactory supplies).
 */
public final class AppModule_ProvideNetworkMonitorFactory implements Factory<AppContextHolder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkMonitorFactory(AppModule module, Provider<Context> contextProvider) {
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

  public static AppModule_ProvideNetworkMonitorFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkMonitorFactory(module, contextProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static AppContextHolder get(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideCatchUpManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
