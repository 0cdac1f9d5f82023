/*
 * Supplies the settings interactor by taking one Model from its provider and handing it to
 * SettingsModule.provideSettingsInteractor. get(), providePresenterFromProvider and
 * providePresenterInstance form a chain in that order. The last one throws NullPointerException if
 * the module returns null.
 */
package com.lorranix.ngtv.di.settings;

import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SettingsContract.SettingsInteractor, not a presenter, through
 * SettingsModule.provideSettingsInteractor; a new adapter is built on every get().
 */
public final class PresenterFactory
        implements Factory<SettingsContract.SettingsInteractor> {
  private final SettingsModule module;

  /**
   * Read once on every get(); the model it yields is the one the adapter wraps.
   */
  private final Provider<SettingsContract.Model> modelProvider;

  public PresenterFactory(SettingsModule module, Provider<SettingsContract.Model>  modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SettingsContract.SettingsInteractor get() {
    return providePresenterFromProvider(module, modelProvider);
  }

  public static SettingsContract.SettingsInteractor providePresenterFromProvider(SettingsModule module, Provider<SettingsContract.Model>  modelProvider) {
    return providePresenterInstance(module, modelProvider.get());
  }

  public static PresenterFactory create(SettingsModule module, Provider<SettingsContract.Model>  modelProvider) {
    return new PresenterFactory(module, modelProvider);
  }

  /**
   * Can be called directly with a ready Model to skip the provider step; the null check still
   * applies.
   */
  public static SettingsContract.SettingsInteractor providePresenterInstance(SettingsModule module, SettingsContract.Model model) {
    return Preconditions.checkNotNull(module.provideSettingsInteractor(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
