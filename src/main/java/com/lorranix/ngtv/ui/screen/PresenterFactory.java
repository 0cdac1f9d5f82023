/*
 * Builds the screen's main ScreenContract.Presenter from eight dependencies through the module's
 * createScreenPresenter. The dependencies are a channel list model, a timeshift interactor, a
 * catch-up presenter, an EPG cache, a scheduler provider, a player view, parental flags and a
 * session manager. get passes the stored providers to the static provideInstance, which resolves
 * each one once and calls proxyProvidePresenter. That method rejects a null presenter with a
 * NullPointerException. No instance is cached, so each get asks every provider again.
 */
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

public final class PresenterFactory implements Factory<ScreenContract.Presenter> {
  /**
   * Module whose createScreenPresenter decides how the dependencies are combined into the
   * presenter.
   */
  private final ScreenPresenterFactory module;
  /**
   * Parameters are matched only by position, so the constructor, create, provideInstance and
   * proxyProvidePresenter must change together.
   */
  private final Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider;
  /**
   * Supplies the TimeshiftInteractor passed as the second argument of createScreenPresenter.
   */
  private final Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider;
  /**
   * Supplies the CatchUpPresenter passed as catchUpPresenter.
   */
  private final Provider<CatchUpPresenter> catchUpManagerProvider;
  private final Provider<EpgCache> epgHolderProvider;
  /**
   * Supplies the SchedulerProvider passed as schedulerProvider.
   */
  private final Provider<SchedulerProvider> schedulerProviderProvider;
  /**
   * Despite its name, this field supplies a PlayerContract.PlayerView, which reaches
   * createScreenPresenter as playerView.
   */
  private final Provider<PlayerContract.PlayerView> parentalControlManagerProvider;
  /**
   * Despite its name, this field supplies PreferencesContract.ParentalFlags, passed on as
   * parentalFlags.
   */
  private final Provider<PreferencesContract.ParentalFlags> sharedPrefManagerProvider;
  /**
   * Supplies the SessionManager, the last argument of createScreenPresenter.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  public PresenterFactory(
      ScreenPresenterFactory module,
      Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<CatchUpPresenter> catchUpManagerProvider,
      Provider<EpgCache> epgHolderProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PlayerContract.PlayerView> parentalControlManagerProvider,
      Provider<PreferencesContract.ParentalFlags> sharedPrefManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.channelsInteractorProvider = channelsInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.catchUpManagerProvider = catchUpManagerProvider;
    this.epgHolderProvider = epgHolderProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ScreenContract.Presenter get() {
    // Forwards the fields in the order in which the constructor received them.
    return provideInstance(
        module,
        channelsInteractorProvider,
        interactorProvider,
        catchUpManagerProvider,
        epgHolderProvider,
        schedulerProviderProvider,
        parentalControlManagerProvider,
        sharedPrefManagerProvider,
        sessionManagerProvider);
  }

  public static ScreenContract.Presenter provideInstance(
      ScreenPresenterFactory module,
      Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<CatchUpPresenter> catchUpManagerProvider,
      Provider<EpgCache> epgHolderProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PlayerContract.PlayerView> parentalControlManagerProvider,
      Provider<PreferencesContract.ParentalFlags> sharedPrefManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // Each provider is resolved exactly once per call and in argument order; an exception from one
    // provider stops the later ones from being requested.
    return proxyProvidePresenter(
        module,
        channelsInteractorProvider.get(),
        interactorProvider.get(),
        catchUpManagerProvider.get(),
        epgHolderProvider.get(),
        schedulerProviderProvider.get(),
        parentalControlManagerProvider.get(),
        sharedPrefManagerProvider.get(),
        sessionManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the module followed by the eight providers in the
   * same order.
   */
  public static PresenterFactory create(
      ScreenPresenterFactory module,
      Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> interactorProvider,
      Provider<CatchUpPresenter> catchUpManagerProvider,
      Provider<EpgCache> epgHolderProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<PlayerContract.PlayerView> parentalControlManagerProvider,
      Provider<PreferencesContract.ParentalFlags> sharedPrefManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new PresenterFactory(
        module,
        channelsInteractorProvider,
        interactorProvider,
        catchUpManagerProvider,
        epgHolderProvider,
        schedulerProviderProvider,
        parentalControlManagerProvider,
        sharedPrefManagerProvider,
        sessionManagerProvider);
  }

  /**
   * Static so a caller holding resolved instances can build the presenter without providers; a
   * null from createScreenPresenter fails here with a NullPointerException.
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
