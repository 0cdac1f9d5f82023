/*
 * Exposes AppModule.provideLifecycleMonitor as a Dagger Factory. A call goes from the instance
 * get(), to the static get that resolves the Context, to the static get that invokes the module
 * and checks its result. The static forms let a caller build a LifecycleMonitor without a factory
 * object.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.LifecycleMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LifecycleMonitor from AppModule.provideLifecycleMonitor, using the Context from
 * contextProvider. Nothing is cached, so each get() calls the module again.
 */
public final class AppModule_ProvideLifecycleMonitorFactory implements Factory<LifecycleMonitor> {
  private final AppModule module;

  /**
   * Each get() asks this for a Context before calling the module, so a failure here stops the
   * module from running.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideLifecycleMonitorFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LifecycleMonitor get() {
    return get(module, contextProvider);
  }

  public static LifecycleMonitor get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  /**
   * Stores the arguments as given. A null module fails only on the first get().
   */
  public static AppModule_ProvideLifecycleMonitorFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLifecycleMonitorFactory(module, contextProvider);
  }

  /**
   * If provideLifecycleMonitor returns null, this fails with NullPointerException.
   */
  public static LifecycleMonitor get(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideLifecycleMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
