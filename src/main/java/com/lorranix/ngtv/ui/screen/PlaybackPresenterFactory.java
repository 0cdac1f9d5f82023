/*
 * Builds the PlaybackPresenter from four dependencies (a scheduler provider, an EPG cache, a
 * timeshift interactor and a connectivity checker) through the module's createPlaybackPresenter.
 * get routes through the static provideInstance, which resolves each provider once per request and
 * then calls proxyProvidePlaybackPresenter. That final step rejects a null presenter with a
 * NullPointerException. The providers are stored at construction and read again on every get, so
 * nothing is cached here.
 */
package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.contract.TimeshiftContracts;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.platform.ConnectivityChecker;
import com.lorranix.ngtv.platform.SchedulerProvider;
import com.lorranix.ngtv.ui.screen.playback.PlaybackPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaybackPresenterFactory implements Factory<PlaybackPresenter> {
  /**
   * Module that owns createPlaybackPresenter; only its method decides how the presenter is
   * assembled.
   */
  private final ScreenPresenterFactory module;
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  private final Provider<EpgCache> epgHolderProvider;
  private final Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider;
  /**
   * Supplies the ConnectivityChecker, the last argument passed to createPlaybackPresenter.
   */
  private final Provider<ConnectivityChecker> connectionCheckerProvider;

  public PlaybackPresenterFactory(
      ScreenPresenterFactory module,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<EpgCache> epgHolderProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<ConnectivityChecker> connectionCheckerProvider) {
    this.module = module;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.epgHolderProvider = epgHolderProvider;
    this.interactorProvider = interactorProvider;
    this.connectionCheckerProvider = connectionCheckerProvider;
  }

  @Override
  public PlaybackPresenter get() {
    // Arguments follow constructor order; swapping two providers of different types would not
    // compile, which keeps this call aligned with provideInstance.
    return provideInstance(
        module, schedulerProviderProvider, epgHolderProvider, interactorProvider, connectionCheckerProvider);
  }

  public static PlaybackPresenter provideInstance(
      ScreenPresenterFactory module,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<EpgCache> epgHolderProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<ConnectivityChecker> connectionCheckerProvider) {
    // Providers are resolved left to right, so if the EPG cache provider throws, the interactor
    // and connectivity checker are never requested.
    return proxyProvidePlaybackPresenter(
        module,
        schedulerProviderProvider.get(),
        epgHolderProvider.get(),
        interactorProvider.get(),
        connectionCheckerProvider.get());
  }

  public static PlaybackPresenterFactory create(
      ScreenPresenterFactory module,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<EpgCache> epgHolderProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<ConnectivityChecker> connectionCheckerProvider) {
    // Factory method equivalent to the constructor, taking the providers in the same order.
    return new PlaybackPresenterFactory(
        module, schedulerProviderProvider, epgHolderProvider, interactorProvider, connectionCheckerProvider);
  }

  /**
   * Parameter order matches createPlaybackPresenter's: scheduler, EPG cache, interactor,
   * connectivity checker; a null from that method becomes a NullPointerException here.
   */
  public static PlaybackPresenter proxyProvidePlaybackPresenter(
      ScreenPresenterFactory instance,
      SchedulerProvider schedulerProvider,
      EpgCache epgCache,
      TimeshiftContracts.TimeshiftInteractor timeshiftInteractor,
      ConnectivityChecker connectivityChecker) {
    return Preconditions.checkNotNull(
        instance.createPlaybackPresenter(
            schedulerProvider, epgCache, timeshiftInteractor, connectivityChecker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
