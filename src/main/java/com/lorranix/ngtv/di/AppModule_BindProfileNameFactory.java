/*
 * Exposes the PreferenceStore as the ProfileName contract through AppModule.bindProfileName. get
 * resolves the store from its provider, hands it to the module and rejects a null result.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PreferenceStore as PreferencesContract.ProfileName from AppModule.bindProfileName.
 */
public final class AppModule_BindProfileNameFactory implements Factory<PreferencesContract.ProfileName> {
  private final AppModule module;

  /**
   * Asked on every get; this factory keeps no store or result between calls.
   */
  private final Provider<PreferenceStore> sharedPrefManagerProvider;

  /**
   * Calls no provider; resolution waits for get.
   */
  public AppModule_BindProfileNameFactory(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public PreferencesContract.ProfileName get() {
    return get(module, sharedPrefManagerProvider);
  }

  public static PreferencesContract.ProfileName get(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    // If the provider fails, the exception leaves here before the module is reached.
    return get(module, sharedPrefManagerProvider.get());
  }

  public static AppModule_BindProfileNameFactory create(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    // Same effect as the constructor, offered as a static entry point.
    return new AppModule_BindProfileNameFactory(module, sharedPrefManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PreferencesContract.ProfileName get(AppModule module, PreferenceStore sharedPrefManager) {
    return Preconditions.checkNotNull(module.bindProfileName(sharedPrefManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
