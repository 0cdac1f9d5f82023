/*
 * Exposes AppModule.bindProfileSettings as a Dagger Factory, so that a PreferenceStore taken from
 * sharedPrefManagerProvider comes out typed as PreferencesContract.ProfileSettings. A call to the
 * instance get() goes to the static get that takes the provider. That method resolves the store
 * and passes it to the static get that calls the module and rejects a null result. The factory
 * keeps only its two constructor arguments and holds no result between calls.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PreferenceStore as PreferencesContract.ProfileSettings from
 * AppModule.bindProfileSettings.
 */
public final class AppModule_BindProfileSettingsFactory implements Factory<PreferencesContract.ProfileSettings> {
  private final AppModule module;

  /**
   * This is resolved again on every get(). Whether that returns the same PreferenceStore each time
   * depends on the Provider that is passed in.
   */
  private final Provider<PreferenceStore> sharedPrefManagerProvider;

  public AppModule_BindProfileSettingsFactory(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public PreferencesContract.ProfileSettings get() {
    return get(module, sharedPrefManagerProvider);
  }

  /**
   * Callers that hold only the module and a provider can use this without building a factory
   * object.
   */
  public static PreferencesContract.ProfileSettings get(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    return get(module, sharedPrefManagerProvider.get());
  }

  public static AppModule_BindProfileSettingsFactory create(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    return new AppModule_BindProfileSettingsFactory(module, sharedPrefManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PreferencesContract.ProfileSettings get(AppModule module, PreferenceStore sharedPrefManager) {
    return Preconditions.checkNotNull(module.bindProfileSettings(sharedPrefManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
