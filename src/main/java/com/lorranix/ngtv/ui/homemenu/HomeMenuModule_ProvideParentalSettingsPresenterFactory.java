/*
 * A Dagger factory for the parental control presenter. Each get() reads the ParentalControlManager
 * provider once and passes its value to the module, whose result must not be null. The static get
 * and proxy methods let callers skip the factory instance, and create just wraps the constructor.
 */
package com.lorranix.ngtv.ui.homemenu;

import com.lorranix.ngtv.domain.playback.ParentalControlManager;
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the parental control page's presenter from HomeMenuModule.createParentalControlPresenter,
 * over the parental control manager.
 */
public final class HomeMenuModule_ProvideParentalSettingsPresenterFactory implements Factory<SettingParentalControlContract.Presenter> {
  private final HomeMenuModule module;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  public HomeMenuModule_ProvideParentalSettingsPresenterFactory(HomeMenuModule module,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    this.module = module;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
  }

  @Override
  public SettingParentalControlContract.Presenter get() {
    return get(module, parentalControlManagerProvider);
  }

  public static SettingParentalControlContract.Presenter get(HomeMenuModule module,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    // The provider is read on every call, so each presenter gets a fresh manager unless that
    // binding is scoped.
    return proxyProvideParentalSettingsPresenter(module, parentalControlManagerProvider.get());
  }

  public static HomeMenuModule_ProvideParentalSettingsPresenterFactory create(HomeMenuModule module,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    return new HomeMenuModule_ProvideParentalSettingsPresenterFactory(module, parentalControlManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SettingParentalControlContract.Presenter proxyProvideParentalSettingsPresenter(HomeMenuModule instance,
      ParentalControlManager parentalControlManager) {
    // Whatever createParentalControlPresenter makes from the manager is returned unchanged once
    // the null check passes.
    return Preconditions.checkNotNull(instance.createParentalControlPresenter(parentalControlManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
