package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.ui.screen.stateview.PlaybackStateView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes a PlaybackStateView as the StateListener via asPlaybackStateCallbacks.
 */
public final class ContractActionsFactory implements Factory<ScreenContract.State.StateListener> {
  private final ScreenModule module;
  private final Provider<PlaybackStateView> stateViewProvider;

  public ContractActionsFactory(
      ScreenModule module, Provider<PlaybackStateView> stateViewProvider) {
    this.module = module;
    this.stateViewProvider = stateViewProvider;
  }

  @Override
  public ScreenContract.State.StateListener get() {
    return provideInstance(module, stateViewProvider);
  }

  public static ScreenContract.State.StateListener provideInstance(
      ScreenModule module, Provider<PlaybackStateView> stateViewProvider) {
    // A view is fetched per call; whether listener and handler share one view depends on that
    // provider's scope.
    return proxyProvideStateListener(module, stateViewProvider.get());
  }

  public static ContractActionsFactory create(
      ScreenModule module, Provider<PlaybackStateView> stateViewProvider) {
    return new ContractActionsFactory(module, stateViewProvider);
  }

  public static ScreenContract.State.StateListener proxyProvideStateListener(
      ScreenModule instance, PlaybackStateView playbackStateView) {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(
        instance.asPlaybackStateCallbacks(playbackStateView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
