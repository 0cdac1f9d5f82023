package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.platform.ConnectivityChecker;
import com.lorranix.ngtv.ui.screen.stateview.PlaybackStateView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PlaybackStateView from createPlaybackStatePresenter, fetching a connectivity
 * checker on each get().
 */
public final class StateViewFactory implements Factory<PlaybackStateView> {
  private final ScreenModule module;
  private final Provider<ConnectivityChecker> settingsProvider;

  public StateViewFactory(ScreenModule module, Provider<ConnectivityChecker> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PlaybackStateView get() {
    return provideInstance(module, settingsProvider);
  }

  public static PlaybackStateView provideInstance(
      ScreenModule module, Provider<ConnectivityChecker> settingsProvider) {
    return proxyProvidePlaybackStateView(module, settingsProvider.get());
  }

  public static StateViewFactory create(
      ScreenModule module, Provider<ConnectivityChecker> settingsProvider) {
    return new StateViewFactory(module, settingsProvider);
  }

  public static PlaybackStateView proxyProvidePlaybackStateView(
      ScreenModule instance, ConnectivityChecker connectivityChecker) {
    // Fails with NullPointerException on a null view, before it can reach the error-handler and
    // listener factories that take it.
    return Preconditions.checkNotNull(
        instance.createPlaybackStatePresenter(connectivityChecker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
