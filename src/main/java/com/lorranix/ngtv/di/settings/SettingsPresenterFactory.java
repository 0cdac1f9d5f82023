/*
 * Supplies SettingsContract.SettingsPresenter by reading an interactor, a SchedulerProvider and an
 * ActivityNavigator from three providers. It passes them to
 * SettingsModule.provideSettingsPresenter. get() delegates to
 * provideSettingsPresenterFromProviders, which resolves the providers and calls
 * provideSettingsPresenterInstance, where a null result is rejected with a NullPointerException.
 * Nothing is cached, so every get() makes a new presenter.
 */
package com.lorranix.ngtv.di.settings;

import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsPresenterFactory
        implements Factory<SettingsContract.SettingsPresenter> {
  private final SettingsModule module;

  /**
   * Supplies the SettingsInteractor passed first to the presenter. helperProvider gives the
   * SchedulerProvider and coordinatorProvider the ActivityNavigator, in that order.
   */
  private final Provider<SettingsContract.SettingsInteractor> presenterProvider;

  private final Provider<SchedulerProvider> helperProvider;

  private final Provider<ActivityNavigator> coordinatorProvider;

  public SettingsPresenterFactory(
      SettingsModule module,
      Provider<SettingsContract.SettingsInteractor>  presenterProvider,
      Provider<SchedulerProvider>  helperProvider,
      Provider<ActivityNavigator>  coordinatorProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
    this.helperProvider = helperProvider;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public SettingsContract.SettingsPresenter get() {
    return provideSettingsPresenterFromProviders(module, presenterProvider, helperProvider, coordinatorProvider);
  }

  public static SettingsContract.SettingsPresenter provideSettingsPresenterFromProviders(
      SettingsModule module,
      Provider<SettingsContract.SettingsInteractor>  presenterProvider,
      Provider<SchedulerProvider>  helperProvider,
      Provider<ActivityNavigator>  coordinatorProvider) {
    // All three providers are read left to right before the module is called, so a failing
    // provider stops the call with no presenter built.
    return provideSettingsPresenterInstance(module, presenterProvider.get(), helperProvider.get(), coordinatorProvider.get());
  }

  public static SettingsPresenterFactory create(
      SettingsModule module,
      Provider<SettingsContract.SettingsInteractor>  presenterProvider,
      Provider<SchedulerProvider>  helperProvider,
      Provider<ActivityNavigator>  coordinatorProvider) {
    return new SettingsPresenterFactory(module, presenterProvider, helperProvider, coordinatorProvider);
  }

  public static SettingsContract.SettingsPresenter provideSettingsPresenterInstance(
      SettingsModule module,
      SettingsContract.SettingsInteractor presenter,
      SchedulerProvider helper,
      ActivityNavigator coordinator) {
    // checkNotNull ensures callers never receive a null presenter from this factory.
    return Preconditions.checkNotNull(module.provideSettingsPresenter(presenter, helper, coordinator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
