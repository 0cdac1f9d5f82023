/*
 * Follows Dagger's Factory contract in three layers. The instance get() passes the stored
 * Providers to a static get, which resolves the Context, the DisplayFlags and the
 * DeviceConfigLoader in that order. The plain-value get then calls the module. create() builds the
 * same factory as the constructor, so callers can obtain one without new.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.device.DeviceConfigLoader;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ActivityNavigator from AppModule.provideActivityNavigator, which needs a Context,
 * DisplayFlags and a DeviceConfigLoader. No instance is kept between calls.
 */
public final class MvpPresenterFactory implements Factory<ActivityNavigator> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the DisplayFlags passed as the second module argument.
   */
  private final Provider<PreferencesContract.DisplayFlags> interactorProvider;

  /**
   * Yields the DeviceConfigLoader passed as the third module argument.
   */
  private final Provider<DeviceConfigLoader> analyticsProvider;

  public MvpPresenterFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PreferencesContract.DisplayFlags> interactorProvider, Provider<DeviceConfigLoader> analyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ActivityNavigator get() {
    return get(module, contextProvider, interactorProvider, analyticsProvider);
  }

  public static ActivityNavigator get(AppModule module, Provider<Context> contextProvider,
      Provider<PreferencesContract.DisplayFlags> interactorProvider, Provider<DeviceConfigLoader> analyticsProvider) {
    // Each Provider is asked once per call, so a Provider that returns new objects gives a fresh
    // set of inputs for every ActivityNavigator built.
    return get(module, contextProvider.get(), interactorProvider.get(), analyticsProvider.get());
  }

  public static MvpPresenterFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PreferencesContract.DisplayFlags> interactorProvider, Provider<DeviceConfigLoader> analyticsProvider) {
    // Gives the same result as the constructor.
    return new MvpPresenterFactory(module, contextProvider, interactorProvider, analyticsProvider);
  }

  /**
   * If provideActivityNavigator returns null, this throws NullPointerException.
   */
  public static ActivityNavigator get(AppModule module, Context context, PreferencesContract.DisplayFlags interactor, DeviceConfigLoader analytics) {
    return Preconditions.checkNotNull(module.provideActivityNavigator(context, interactor, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
