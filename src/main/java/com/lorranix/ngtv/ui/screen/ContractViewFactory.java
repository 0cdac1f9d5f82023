/*
 * Supplies the screen's ErrorStateHandler by pulling a PlaybackStatePresenter from its provider
 * and passing it to the module's asErrorStateHandler. get delegates to the static provideInstance,
 * which resolves the provider and hands the presenter to proxyProvideErrorStateHandler. That
 * method turns a null result into a NullPointerException with the @Provides message. create builds
 * the factory from the module and provider.
 */
package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.ui.screen.stateview.PlaybackStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes a PlaybackStatePresenter as the ErrorStateHandler via asErrorStateHandler.
 */
public final class ContractViewFactory implements Factory<ScreenContract.ScreenStateContract.ErrorStateHandler> {
  /**
   * Module whose asErrorStateHandler performs the conversion; it is reused on every get call.
   */
  private final ScreenPresenterFactory module;
  private final Provider<PlaybackStatePresenter> stateViewProvider;

  public ContractViewFactory(
      ScreenPresenterFactory module, Provider<PlaybackStatePresenter> stateViewProvider) {
    this.module = module;
    this.stateViewProvider = stateViewProvider;
  }

  @Override
  public ScreenContract.ScreenStateContract.ErrorStateHandler get() {
    return provideInstance(module, stateViewProvider);
  }

  public static ScreenContract.ScreenStateContract.ErrorStateHandler provideInstance(
      ScreenPresenterFactory module, Provider<PlaybackStatePresenter> stateViewProvider) {
    // The provider is consulted per call, so the handler wraps whatever presenter instance that
    // provider's scoping returns.
    return proxyProvideErrorStateHandler(module, stateViewProvider.get());
  }

  public static ContractViewFactory create(
      ScreenPresenterFactory module, Provider<PlaybackStatePresenter> stateViewProvider) {
    return new ContractViewFactory(module, stateViewProvider);
  }

  /**
   * Static so a caller with a ready presenter can bypass the provider; a null handler fails here
   * with a NullPointerException.
   */
  public static ScreenContract.ScreenStateContract.ErrorStateHandler proxyProvideErrorStateHandler(
      ScreenPresenterFactory instance, PlaybackStatePresenter playbackStateView) {
    return Preconditions.checkNotNull(
        instance.asErrorStateHandler(playbackStateView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
