/*
 * Supplies SettingsContract.Model by reading a ParentalFlags value and a SessionManager from two
 * providers. It passes them to SettingsModule.provideSettingsModel, which builds a
 * SettingsRepository. get() goes through provideModelFromProviders to provideModelInstance, where
 * a null from the module becomes a NullPointerException. The factory holds only its module and
 * providers, so each get() yields a new model.
 */
package com.lorranix.ngtv.di.settings;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModelFactory
        implements Factory<SettingsContract.Model> {
  private final SettingsModule module;

  /**
   * Feeds the first argument of provideSettingsModel; settingsRepositoryProvider feeds the second,
   * the SessionManager.
   */
  private final Provider<PreferencesContract.ParentalFlags> dataSourceProvider;

  private final Provider<SessionManager> settingsRepositoryProvider;

  public ModelFactory(SettingsModule module, Provider<PreferencesContract.ParentalFlags>  dataSourceProvider, Provider<SessionManager>  settingsRepositoryProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsContract.Model get() {
    return provideModelFromProviders(module, dataSourceProvider, settingsRepositoryProvider);
  }

  public static SettingsContract.Model provideModelFromProviders(SettingsModule module, Provider<PreferencesContract.ParentalFlags>  dataSourceProvider, Provider<SessionManager>  settingsRepositoryProvider) {
    // Both providers are read in argument order before the module runs. A provider that throws
    // therefore stops the call before any SettingsRepository is built.
    return provideModelInstance(module, dataSourceProvider.get(), settingsRepositoryProvider.get());
  }

  public static ModelFactory create(SettingsModule module, Provider<PreferencesContract.ParentalFlags>  dataSourceProvider, Provider<SessionManager>  settingsRepositoryProvider) {
    return new ModelFactory(module, dataSourceProvider, settingsRepositoryProvider);
  }

  public static SettingsContract.Model provideModelInstance(SettingsModule module, PreferencesContract.ParentalFlags dataSource, SessionManager settingsRepository) {
    // Turns a null from provideSettingsModel into an exception here rather than handing it on.
    return Preconditions.checkNotNull(module.provideSettingsModel(dataSource, settingsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
