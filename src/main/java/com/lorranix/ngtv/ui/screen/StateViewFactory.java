/*
 * The static provideInstance resolves the provider and passes the checker to
 * proxyProvidePlaybackStateView, which calls the module. A null presenter from the module becomes
 * a NullPointerException with the @Provides message. The factory holds only the module and the
 * provider and caches nothing.
 */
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
  /**
   * Asked again on every get, so the checker's sharing follows that provider's scoping.
   */
  private final Provider<ConnectivityChecker> connectionCheckerProvider;

  public StateViewFactory(ScreenPresenterFactory module, Provider<ConnectivityChecker> connectionCheckerProvider) {
    this.module = module;
    this.connectionCheckerProvider = connectionCheckerProvider;
  }

  @Override
  public PlaybackStatePresenter get() {
    return provideInstance(module, connectionCheckerProvider);
  }

  public static PlaybackStatePresenter provideInstance(
      ScreenPresenterFactory module, Provider<ConnectivityChecker> connectionCheckerProvider) {
    // Exactly one checker is requested per call before the module is invoked.
    return proxyProvidePlaybackStateView(module, connectionCheckerProvider.get());
  }

  public static StateViewFactory create(
      ScreenPresenterFactory module, Provider<ConnectivityChecker> connectionCheckerProvider) {
    return new StateViewFactory(module, connectionCheckerProvider);
  }

  /**
   * Static so a caller with a ready checker can build the presenter without a provider; the
   * module's result is returned unchanged unless it is null.
   */
  public static PlaybackStatePresenter proxyProvidePlaybackStateView(
      ScreenPresenterFactory instance, ConnectivityChecker connectivityChecker) {
    return Preconditions.checkNotNull(
        instance.createPlaybackStatePresenter(connectivityChecker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
