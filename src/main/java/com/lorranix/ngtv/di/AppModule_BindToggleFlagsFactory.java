/*
 * Adapts AppModule.bindToggleFlags into a Dagger Factory that hands back a PreferenceStore viewed
 * as PreferencesContract.ToggleFlags. Each get() resolves the store from
 * sharedPrefManagerProvider, passes it to the module, and checks that the module returned a
 * non-null value. No instance is held, so each call repeats the lookup and the module call.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PreferenceStore as PreferencesContract.ToggleFlags from AppModule.bindToggleFlags.
 */
public final class AppModule_BindToggleFlagsFactory implements Factory<PreferencesContract.ToggleFlags> {
  private final AppModule module;

  /**
   * Whatever this returns, including null, reaches bindToggleFlags unchanged. Only the module's
   * return value is null-checked.
   */
  private final Provider<PreferenceStore> sharedPrefManagerProvider;

  public AppModule_BindToggleFlagsFactory(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public PreferencesContract.ToggleFlags get() {
    return get(module, sharedPrefManagerProvider);
  }

  public static PreferencesContract.ToggleFlags get(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    return get(module, sharedPrefManagerProvider.get());
  }

  public static AppModule_BindToggleFlagsFactory create(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    return new AppModule_BindToggleFlagsFactory(module, sharedPrefManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PreferencesContract.ToggleFlags get(AppModule module, PreferenceStore sharedPrefManager) {
    // The message string becomes the text of the NullPointerException.
    return Preconditions.checkNotNull(module.bindToggleFlags(sharedPrefManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
