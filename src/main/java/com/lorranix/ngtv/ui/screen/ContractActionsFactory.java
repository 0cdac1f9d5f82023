/*
 * Supplies the screen's StateListener by pulling a PlaybackStatePresenter from its provider and
 * handing it to the module's asStateListener. get delegates to the static provideInstance, which
 * resolves the provider and passes the instance to proxyProvideStateListener. That method turns a
 * null result into a NullPointerException carrying the @Provides message, so callers never receive
 * null. create builds the factory from the same module and provider.
 */
package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.ui.screen.stateview.PlaybackStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes a PlaybackStatePresenter as the StateListener via asStateListener.
 */
public final class ContractActionsFactory implements Factory<ScreenContract.ScreenStateContract.StateListener> {
  /**
   * Module whose asStateListener performs the conversion; it is reused on every get call.
   */
  private final ScreenPresenterFactory module;
  private final Provider<PlaybackStatePresenter> stateViewProvider;

  public ContractActionsFactory(
      ScreenPresenterFactory module, Provider<PlaybackStatePresenter> stateViewProvider) {
    this.module = module;
    this.stateViewProvider = stateViewProvider;
  }

  @Override
  public ScreenContract.ScreenStateContract.StateListener get() {
    return provideInstance(module, stateViewProvider);
  }

  public static ScreenContract.ScreenStateContract.StateListener provideInstance(
      ScreenPresenterFactory module, Provider<PlaybackStatePresenter> stateViewProvider) {
    // The provider is asked again on each call, so whether the listener wraps a shared or a fresh
    // presenter depends on that provider's scoping.
    return proxyProvideStateListener(module, stateViewProvider.get());
  }

  public static ContractActionsFactory create(
      ScreenPresenterFactory module, Provider<PlaybackStatePresenter> stateViewProvider) {
    return new ContractActionsFactory(module, stateViewProvider);
  }

  /**
   * Static so a caller that already holds a presenter can skip the provider; a null from
   * asStateListener fails here instead of reaching the view.
   */
  public static ScreenContract.ScreenStateContract.StateListener proxyProvideStateListener(
      ScreenPresenterFactory instance, PlaybackStatePresenter playbackStateView) {
    return Preconditions.checkNotNull(
        instance.asStateListener(playbackStateView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
