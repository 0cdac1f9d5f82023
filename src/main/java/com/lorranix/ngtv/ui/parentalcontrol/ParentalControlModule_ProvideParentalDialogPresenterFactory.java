/*
 * Dagger factory for the PIN prompt's presenter. get() passes the manager provider to the static
 * get, which resolves a ParentalControlManager and passes it on. The proxy method receives that
 * manager as a PlayerContract.PlayerView, and the module wraps it in a new
 * ParentalControlPresenter.
 */
package com.lorranix.ngtv.ui.parentalcontrol;

import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.domain.playback.ParentalControlManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PIN prompt's presenter from ParentalControlModule.provideParentalDialogPresenter,
 * over the parental control manager (the PlayerView).
 */
public final class ParentalControlModule_ProvideParentalDialogPresenterFactory implements Factory<ParentalControlContract.Presenter> {
  private final ParentalControlModule module;

  /**
   * Resolved on every get(), so the presenter uses whichever manager instance this provider
   * supplies at that moment.
   */
  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  public ParentalControlModule_ProvideParentalDialogPresenterFactory(ParentalControlModule module,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    this.module = module;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
  }

  @Override
  public ParentalControlContract.Presenter get() {
    return get(module, parentalControlManagerProvider);
  }

  public static ParentalControlContract.Presenter get(ParentalControlModule module,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    // The resolved ParentalControlManager is accepted where the proxy expects a
    // PlayerContract.PlayerView, so the manager has to be a PlayerView for this call to compile.
    return proxyProvideParentalDialogPresenter(module, parentalControlManagerProvider.get());
  }

  public static ParentalControlModule_ProvideParentalDialogPresenterFactory create(ParentalControlModule module,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    // Builds a factory around the same module and provider; no manager is resolved here.
    return new ParentalControlModule_ProvideParentalDialogPresenterFactory(module, parentalControlManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static ParentalControlContract.Presenter proxyProvideParentalDialogPresenter(ParentalControlModule instance,
      PlayerContract.PlayerView parentalControlManager) {
    // The shown module always constructs a new ParentalControlPresenter, so this check passes for
    // that module.
    return Preconditions.checkNotNull(instance.provideParentalDialogPresenter(parentalControlManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
