package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.platform.ConnectivityChecker;
import com.lorranix.ngtv.ui.screen.stateview.PlaybackStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PlaybackStatePresenter from createPlaybackStatePresenter, fetching a connectivity
 * checker on each get().
 */
public final class StateViewFactory implements Factory<PlaybackStatePresenter> {
  private final ScreenPresenterFactory module;
  private final Provider<ConnectivityChecker> settingsProvider;

  public StateViewFactory(ScreenPresenterFactory module, Provider<ConnectivityChecker> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PlaybackStatePresenter get() {
    return provideInstance(module, settingsProvider);
  }

  public static PlaybackStatePresenter provideInstance(
      ScreenPresenterFactory module, Provider<ConnectivityChecker> settingsProvider) {
    return proxyProvidePlaybackStateView(module, settingsProvider.get());
  }

  public static StateViewFactory create(
      ScreenPresenterFactory module, Provider<ConnectivityChecker> settingsProvider) {
    return new StateViewFactory(module, settingsProvider);
  }

  public static PlaybackStatePresenter proxyProvidePlaybackStateView(
      ScreenPresenterFactory instance, ConnectivityChecker connectivityChecker) {
    // Fails with NullPointerException on a null view, before it can reach the error-handler and
    // listener factories that take it.
    return Preconditions.checkNotNull(
        instance.createPlaybackStatePresenter(connectivityChecker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
