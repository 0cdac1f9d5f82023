package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.contract.TimeshiftContracts;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.platform.ConnectivityChecker;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PlaybackPresenter from the module's createPlaybackPresenter, asking the module again
 * on every get().
 */
public final class PlaybackPresenterFactory implements Factory<PlaybackPresenter> {
  private final ScreenPresenterFactory module;
  /**
   * These provider names do not match their types; their position in the constructor decides what
   * each holds.
   */
  private final Provider<SchedulerProvider> playerProvider;
  private final Provider<EpgCache> domainProvider;
  private final Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider;
  private final Provider<ConnectivityChecker> settingsProvider;

  public PlaybackPresenterFactory(
      ScreenPresenterFactory module,
      Provider<SchedulerProvider> playerProvider,
      Provider<EpgCache> domainProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<ConnectivityChecker> settingsProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
    this.domainProvider = domainProvider;
    this.interactorProvider = interactorProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * All four providers are resolved again on each call, so any sharing comes only from their own
   * scopes.
   */
  @Override
  public PlaybackPresenter get() {
    return provideInstance(
        module, playerProvider, domainProvider, interactorProvider, settingsProvider);
  }

  public static PlaybackPresenter provideInstance(
      ScreenPresenterFactory module,
      Provider<SchedulerProvider> playerProvider,
      Provider<EpgCache> domainProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<ConnectivityChecker> settingsProvider) {
    // Order must follow createPlaybackPresenter: schedulers, EPG cache, timeshift interactor,
    // connectivity checker.
    return proxyProvidePlaybackPresenter(
        module,
        playerProvider.get(),
        domainProvider.get(),
        interactorProvider.get(),
        settingsProvider.get());
  }

  public static PlaybackPresenterFactory create(
      ScreenPresenterFactory module,
      Provider<SchedulerProvider> playerProvider,
      Provider<EpgCache> domainProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<ConnectivityChecker> settingsProvider) {
    return new PlaybackPresenterFactory(
        module, playerProvider, domainProvider, interactorProvider, settingsProvider);
  }

  public static PlaybackPresenter proxyProvidePlaybackPresenter(
      ScreenPresenterFactory instance,
      SchedulerProvider schedulerProvider,
      EpgCache epgCache,
      TimeshiftContracts.TimeshiftInteractor timeshiftInteractor,
      ConnectivityChecker connectivityChecker) {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // consumers.
    return Preconditions.checkNotNull(
        instance.createPlaybackPresenter(
            schedulerProvider, epgCache, timeshiftInteractor, connectivityChecker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
