/*
 * Follows Dagger's Factory contract: get() resolves the PreferenceStore Provider and passes the
 * store to the static overload, which checks the module's result for null. create() mirrors the
 * constructor.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PreferencesContract.ParentalFlags by passing a PreferenceStore to
 * AppModule.bindParentalFlags. No instance is kept here, so every get() calls the module again.
 */
public final class RepositoryProviderFactory implements Factory<PreferencesContract.ParentalFlags> {
  private final AppModule module;

  /**
   * Asked for a PreferenceStore on every get(), never at construction.
   */
  private final Provider<PreferenceStore> dataSourceProvider;

  public RepositoryProviderFactory(AppModule module, Provider<PreferenceStore> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PreferencesContract.ParentalFlags get() {
    return get(module, dataSourceProvider);
  }

  public static PreferencesContract.ParentalFlags get(AppModule module, Provider<PreferenceStore> dataSourceProvider) {
    // The store is fetched before bindParentalFlags runs, so if the Provider throws, the module is
    // not called.
    return get(module, dataSourceProvider.get());
  }

  public static RepositoryProviderFactory create(AppModule module,
      Provider<PreferenceStore> dataSourceProvider) {
    return new RepositoryProviderFactory(module, dataSourceProvider);
  }

  public static PreferencesContract.ParentalFlags get(AppModule module, PreferenceStore dataSource) {
    // A null from bindParentalFlags throws NullPointerException with the fixed message instead of
    // being returned.
    return Preconditions.checkNotNull(module.bindParentalFlags(dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
