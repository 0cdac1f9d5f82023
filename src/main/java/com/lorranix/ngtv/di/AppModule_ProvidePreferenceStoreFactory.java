/*
 * Produces the PreferenceStore through AppModule.provideSharedPrefManager, giving it a Context
 * from contextProvider on each get(). The profile, toggle and guide settings factories in this
 * package each take a Provider of this same type. Nothing is cached, so each get() calls the
 * module again.
 */
package com.lorranix.ngtv.di;

import android.content.Context;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PreferenceStore from AppModule.provideSharedPrefManager.
 */
public final class AppModule_ProvidePreferenceStoreFactory implements Factory<PreferenceStore> {
  private final AppModule module;

  /**
   * Resolved once per get(), before the module is called.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePreferenceStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return get(module, contextProvider);
  }

  public static PreferenceStore get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  public static AppModule_ProvidePreferenceStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidePreferenceStoreFactory(module, contextProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PreferenceStore get(AppModule module, Context context) {
    // Only the returned store is checked. The Context passes through unchecked.
    return Preconditions.checkNotNull(module.provideSharedPrefManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
