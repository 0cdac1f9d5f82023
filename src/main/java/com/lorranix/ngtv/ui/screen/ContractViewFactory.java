package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.ui.screen.stateview.PlaybackStateView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes a PlaybackStateView as the ErrorStateHandler via asPlaybackStateView.
 */
public final class ContractViewFactory implements Factory<ScreenContract.State.ErrorStateHandler> {
  private final ScreenModule module;
  private final Provider<PlaybackStateView> stateViewProvider;

  public ContractViewFactory(
      ScreenModule module, Provider<PlaybackStateView> stateViewProvider) {
    this.module = module;
    this.stateViewProvider = stateViewProvider;
  }

  @Override
  public ScreenContract.State.ErrorStateHandler get() {
    return provideInstance(module, stateViewProvider);
  }

  public static ScreenContract.State.ErrorStateHandler provideInstance(
      ScreenModule module, Provider<PlaybackStateView> stateViewProvider) {
    // A view is fetched per call; whether handler and listener share one view depends on that
    // provider's scope.
    return proxyProvideErrorStateHandler(module, stateViewProvider.get());
  }

  public static ContractViewFactory create(
      ScreenModule module, Provider<PlaybackStateView> stateViewProvider) {
    return new ContractViewFactory(module, stateViewProvider);
  }

  public static ScreenContract.State.ErrorStateHandler proxyProvideErrorStateHandler(
      ScreenModule instance, PlaybackStateView playbackStateView) {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(
        instance.asPlaybackStateView(playbackStateView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
