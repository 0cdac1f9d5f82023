/*
 * Presents the shared PreferenceStore as PreferencesContract.DisplayFlags by calling
 * AppModule.bindGuidePrefs. The factory's own name differs from both the module method and the
 * result type. Each get() resolves the store from sharedPrefManagerProvider, passes it to the
 * module, and rejects a null result. Only the module and the provider are kept.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PreferenceStore as PreferencesContract.DisplayFlags from AppModule.bindGuidePrefs.
 */
public final class AppModule_ProvideGuideSettingsFactory implements Factory<PreferencesContract.DisplayFlags> {
  private final AppModule module;

  /**
   * This is called on every get(). Whether the same store comes back each time depends on the
   * Provider supplied.
   */
  private final Provider<PreferenceStore> sharedPrefManagerProvider;

  public AppModule_ProvideGuideSettingsFactory(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public PreferencesContract.DisplayFlags get() {
    return get(module, sharedPrefManagerProvider);
  }

  public static PreferencesContract.DisplayFlags get(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    return get(module, sharedPrefManagerProvider.get());
  }

  public static AppModule_ProvideGuideSettingsFactory create(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    return new AppModule_ProvideGuideSettingsFactory(module, sharedPrefManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PreferencesContract.DisplayFlags get(AppModule module, PreferenceStore sharedPrefManager) {
    // The store argument is not null-checked here. Only the value returned by bindGuidePrefs is.
    return Preconditions.checkNotNull(module.bindGuidePrefs(sharedPrefManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
