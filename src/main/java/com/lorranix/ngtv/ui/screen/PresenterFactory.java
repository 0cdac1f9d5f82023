package com.lorranix.ngtv.ui.screen;

import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PlayerContract;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.contract.TimeshiftContracts;
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ScreenContract.Presenter from eight dependencies through createScreenPresenter, calling
 * the module on every get().
 */
public final class PresenterFactory implements Factory<ScreenContract.Presenter> {
  private final ScreenPresenterFactory module;
  /**
   * Field names do not follow their types, for example analyticsProvider holds a PlayerView and
   * statsProvider a SessionManager. Parameters are matched only by position, so the constructor,
   * create, provideInstance and proxyProvidePresenter must change together.
   */
  private final Provider<MainScreenContract.ChannelListModel> videoProvider;
  private final Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider;
  private final Provider<CatchUpPresenter> repositoryProvider;
  private final Provider<EpgCache> domainProvider;
  private final Provider<SchedulerProvider> playerProvider;
  private final Provider<PlayerContract.PlayerView> analyticsProvider;
  private final Provider<PreferencesContract.ParentalFlags> configProvider;
  private final Provider<SessionManager> statsProvider;

  public PresenterFactory(
      ScreenPresenterFactory module,
      Provider<MainScreenContract.ChannelListModel> videoProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<CatchUpPresenter> repositoryProvider,
      Provider<EpgCache> domainProvider,
      Provider<SchedulerProvider> playerProvider,
      Provider<PlayerContract.PlayerView> analyticsProvider,
      Provider<PreferencesContract.ParentalFlags> configProvider,
      Provider<SessionManager> statsProvider) {
    this.module = module;
    this.videoProvider = videoProvider;
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
    this.domainProvider = domainProvider;
    this.playerProvider = playerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.statsProvider = statsProvider;
  }

  /**
   * No instance is cached; each call builds a new presenter unless the module itself returns a
   * shared one.
   */
  @Override
  public ScreenContract.Presenter get() {
    return provideInstance(
        module,
        videoProvider,
        interactorProvider,
        repositoryProvider,
        domainProvider,
        playerProvider,
        analyticsProvider,
        configProvider,
        statsProvider);
  }

  public static ScreenContract.Presenter provideInstance(
      ScreenPresenterFactory module,
      Provider<MainScreenContract.ChannelListModel> videoProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<CatchUpPresenter> repositoryProvider,
      Provider<EpgCache> domainProvider,
      Provider<SchedulerProvider> playerProvider,
      Provider<PlayerContract.PlayerView> analyticsProvider,
      Provider<PreferencesContract.ParentalFlags> configProvider,
      Provider<SessionManager> statsProvider) {
    // All eight providers are resolved in argument order before the module runs, so an exception
    // from any of them stops creation before createScreenPresenter is called.
    return proxyProvidePresenter(
        module,
        videoProvider.get(),
        interactorProvider.get(),
        repositoryProvider.get(),
        domainProvider.get(),
        playerProvider.get(),
        analyticsProvider.get(),
        configProvider.get(),
        statsProvider.get());
  }

  /**
   * Same as the constructor; kept as a static entry point for component code.
   */
  public static PresenterFactory create(
      ScreenPresenterFactory module,
      Provider<MainScreenContract.ChannelListModel> videoProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<CatchUpPresenter> repositoryProvider,
      Provider<EpgCache> domainProvider,
      Provider<SchedulerProvider> playerProvider,
      Provider<PlayerContract.PlayerView> analyticsProvider,
      Provider<PreferencesContract.ParentalFlags> configProvider,
      Provider<SessionManager> statsProvider) {
    return new PresenterFactory(
        module,
        videoProvider,
        interactorProvider,
        repositoryProvider,
        domainProvider,
        playerProvider,
        analyticsProvider,
        configProvider,
        statsProvider);
  }

  /**
   * Argument order mirrors createScreenPresenter's parameters exactly; swapping two of the same
   * type would still compile.
   */
  public static ScreenContract.Presenter proxyProvidePresenter(
      ScreenPresenterFactory instance,
      MainScreenContract.ChannelListModel channelListModel,
      TimeshiftContracts.TimeshiftInteractor timeshiftInteractor,
      CatchUpPresenter catchUpPresenter,
      EpgCache epgCache,
      SchedulerProvider schedulerProvider,
      PlayerContract.PlayerView playerView,
      PreferencesContract.ParentalFlags parentalFlags,
      SessionManager sessionManager) {
    // A null presenter becomes a NullPointerException with this message instead of being injected
    // into ScreenView.
    return Preconditions.checkNotNull(
        instance.createScreenPresenter(
            channelListModel,
            timeshiftInteractor,
            catchUpPresenter,
            epgCache,
            schedulerProvider,
            playerView,
            parentalFlags,
            sessionManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
