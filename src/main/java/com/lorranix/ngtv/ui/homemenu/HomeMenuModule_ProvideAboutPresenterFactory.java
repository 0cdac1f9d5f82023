/*
 * A Dagger factory that builds the About page's presenter through HomeMenuModule. Each get() pulls
 * a fresh value from all three providers and hands them to the module, so whether they are shared
 * depends on how those providers are scoped. The static get and proxyProvideAboutPresenter build
 * the presenter without a factory instance, and create only wraps the constructor.
 */
package com.lorranix.ngtv.ui.homemenu;

import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.ResourceHelper;
import com.lorranix.ngtv.ui.homemenu.about.AboutAppContract;
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AboutAppContract.Presenter from HomeMenuModule.createAboutAppPresenter, which needs the
 * settings interactor, the activity navigator and the resource helper.
 */
public final class HomeMenuModule_ProvideAboutPresenterFactory implements Factory<AboutAppContract.Presenter> {
  private final HomeMenuModule module;

  private final Provider<SettingsContract.SettingsInteractor> settingsInteractorProvider;

  private final Provider<ActivityNavigator> activityRouterProvider;

  private final Provider<ResourceHelper> resourceProvider;

  public HomeMenuModule_ProvideAboutPresenterFactory(HomeMenuModule module,
      Provider<SettingsContract.SettingsInteractor> settingsInteractorProvider,
      Provider<ActivityNavigator> activityRouterProvider, Provider<ResourceHelper> resourceProvider) {
    this.module = module;
    this.settingsInteractorProvider = settingsInteractorProvider;
    this.activityRouterProvider = activityRouterProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public AboutAppContract.Presenter get() {
    // Delegates to the static form, so both paths share one null check.
    return get(module, settingsInteractorProvider, activityRouterProvider, resourceProvider);
  }

  public static AboutAppContract.Presenter get(HomeMenuModule module,
      Provider<SettingsContract.SettingsInteractor> settingsInteractorProvider,
      Provider<ActivityNavigator> activityRouterProvider, Provider<ResourceHelper> resourceProvider) {
    // Providers are read in argument order: interactor, navigator, then resource helper. An
    // exception from any of them escapes before the module is called.
    return proxyProvideAboutPresenter(module, settingsInteractorProvider.get(), activityRouterProvider.get(), resourceProvider.get());
  }

  /**
   * Same as calling the constructor; nothing is built until get() runs.
   */
  public static HomeMenuModule_ProvideAboutPresenterFactory create(HomeMenuModule module,
      Provider<SettingsContract.SettingsInteractor> settingsInteractorProvider,
      Provider<ActivityNavigator> activityRouterProvider, Provider<ResourceHelper> resourceProvider) {
    return new HomeMenuModule_ProvideAboutPresenterFactory(module, settingsInteractorProvider, activityRouterProvider, resourceProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static AboutAppContract.Presenter proxyProvideAboutPresenter(HomeMenuModule instance,
      SettingsContract.SettingsInteractor settingsInteractor, ActivityNavigator activityRouter, ResourceHelper resourceProvider) {
    // The argument named resourceProvider here is the ResourceHelper itself, already taken out of
    // its Provider.
    return Preconditions.checkNotNull(instance.createAboutAppPresenter(settingsInteractor, activityRouter, resourceProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
