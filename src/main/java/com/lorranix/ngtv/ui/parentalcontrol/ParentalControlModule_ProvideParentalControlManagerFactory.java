/*
 * Dagger factory for the ParentalControlManager. get() passes its settings provider to the static
 * get, which resolves the ProfileName. proxyProvideParentalControlManager then calls the module,
 * so each call builds a new manager unless the provider or the component caches one.
 */
package com.lorranix.ngtv.ui.parentalcontrol;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.domain.playback.ParentalControlManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ParentalControlManager from ParentalControlModule.provideParentalControlManager,
 * over the ProfileName settings (the stored PIN hash).
 */
public final class ParentalControlModule_ProvideParentalControlManagerFactory implements Factory<ParentalControlManager> {
  private final ParentalControlModule module;

  private final Provider<PreferencesContract.ProfileName> settingsProvider;

  public ParentalControlModule_ProvideParentalControlManagerFactory(ParentalControlModule module,
      Provider<PreferencesContract.ProfileName> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ParentalControlManager get() {
    return get(module, settingsProvider);
  }

  public static ParentalControlManager get(ParentalControlModule module, Provider<PreferencesContract.ProfileName> settingsProvider) {
    // The settings are resolved at every call, so a manager built later sees whatever ProfileName
    // the provider supplies at that moment.
    return proxyProvideParentalControlManager(module, settingsProvider.get());
  }

  public static ParentalControlModule_ProvideParentalControlManagerFactory create(ParentalControlModule module,
      Provider<PreferencesContract.ProfileName> settingsProvider) {
    // Builds a factory around the same module and provider; nothing is resolved until get().
    return new ParentalControlModule_ProvideParentalControlManagerFactory(module, settingsProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static ParentalControlManager proxyProvideParentalControlManager(ParentalControlModule instance,
      PreferencesContract.ProfileName settings) {
    // The shown module always constructs a new manager, so this check passes for that module; a
    // null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideParentalControlManager(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
