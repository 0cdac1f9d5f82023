/*
 * Builds a CatchUpPresenter by handing seven dependencies to DomainModule.provideCatchUpPresenter.
 * The instance get() forwards its stored providers to the static Provider overload. That overload
 * resolves each provider once, left to right, and passes the results to the static value overload,
 * which calls the module and rejects a null result. Nothing is cached here, so every get() asks
 * every provider again and calls the module again. The static overloads let a caller that already
 * holds the module and providers skip building the factory.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.contract.TimeshiftContracts;
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter;
import com.lorranix.ngtv.platform.ResourceHelper;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies CatchUpPresenter from DomainModule.provideCatchUpPresenter.
 */
public final class DomainModule_ProvideCatchUpPresenterFactory implements Factory<CatchUpPresenter> {
  /**
   * Module whose provideCatchUpPresenter does the actual construction. It is held for the life of
   * the factory and used on every get().
   */
  private final DomainModule module;

  /**
   * First of the seven providers. The module receives the resolved values in this same field
   * order, from the channel list model through to the scheduler provider.
   */
  private final Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider;

  private final Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider;

  private final Provider<DataContract.PlaybackSource> epgInteractorProvider;

  private final Provider<PreferencesContract.ProfileSettings> playbackPreferencesProvider;

  private final Provider<DialogContract.DialogActions> dialogManagerProvider;

  private final Provider<ResourceHelper> resourceProviderProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * Only stores references. Building this factory creates none of the dependencies, and a null
   * provider fails with NullPointerException only once get() reaches it.
   */
  public DomainModule_ProvideCatchUpPresenterFactory(DomainModule module, Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider, Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider, Provider<DataContract.PlaybackSource> epgInteractorProvider, Provider<PreferencesContract.ProfileSettings> playbackPreferencesProvider, Provider<DialogContract.DialogActions> dialogManagerProvider, Provider<ResourceHelper> resourceProviderProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.channelsInteractorProvider = channelsInteractorProvider;
    this.timeshiftInteractorProvider = timeshiftInteractorProvider;
    this.epgInteractorProvider = epgInteractorProvider;
    this.playbackPreferencesProvider = playbackPreferencesProvider;
    this.dialogManagerProvider = dialogManagerProvider;
    this.resourceProviderProvider = resourceProviderProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  @Override
  public CatchUpPresenter get() {
    // Delegates to the static overload so that the instance path and the static path share one
    // resolution order.
    return get(module, channelsInteractorProvider, timeshiftInteractorProvider, epgInteractorProvider, playbackPreferencesProvider, dialogManagerProvider, resourceProviderProvider, schedulerProviderProvider);
  }

  public static CatchUpPresenter get(DomainModule module, Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider, Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider, Provider<DataContract.PlaybackSource> epgInteractorProvider, Provider<PreferencesContract.ProfileSettings> playbackPreferencesProvider, Provider<DialogContract.DialogActions> dialogManagerProvider, Provider<ResourceHelper> resourceProviderProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    // Java evaluates these arguments left to right, so the channel list model is resolved first
    // and the scheduler provider last. If one provider throws, the later ones are never asked.
    return get(module, channelsInteractorProvider.get(), timeshiftInteractorProvider.get(), epgInteractorProvider.get(), playbackPreferencesProvider.get(), dialogManagerProvider.get(), resourceProviderProvider.get(), schedulerProviderProvider.get());
  }

  /**
   * Same as calling the constructor; it lets callers build the factory through a static method.
   */
  public static DomainModule_ProvideCatchUpPresenterFactory create(DomainModule module, Provider<MainScreenContract.ChannelListModel> channelsInteractorProvider, Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider, Provider<DataContract.PlaybackSource> epgInteractorProvider, Provider<PreferencesContract.ProfileSettings> playbackPreferencesProvider, Provider<DialogContract.DialogActions> dialogManagerProvider, Provider<ResourceHelper> resourceProviderProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
    return new DomainModule_ProvideCatchUpPresenterFactory(module, channelsInteractorProvider, timeshiftInteractorProvider, epgInteractorProvider, playbackPreferencesProvider, dialogManagerProvider, resourceProviderProvider, schedulerProviderProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static CatchUpPresenter get(DomainModule module, MainScreenContract.ChannelListModel channelsInteractor, TimeshiftContracts.TimeshiftInteractor timeshiftInteractor, DataContract.PlaybackSource epgInteractor, PreferencesContract.ProfileSettings playbackPreferences, DialogContract.DialogActions dialogManager, ResourceHelper resourceProvider, SchedulerProvider schedulerProvider) {
    // A non-null presenter is returned exactly as the module built it. The message text names the
    // rule that a method not marked nullable must yield an object.
    return Preconditions.checkNotNull(module.provideCatchUpPresenter(channelsInteractor, timeshiftInteractor, epgInteractor, playbackPreferences, dialogManager, resourceProvider, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
