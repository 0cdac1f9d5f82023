/*
 * Produces a ChannelMenuInteractor on each get by pulling one value from each of six providers and
 * passing them, with the module, to ChannelMenuModule.provideChannelMenuInteractor. No instance is
 * cached in this factory: every get asks each provider again and calls the module method again. A
 * null from the module method fails at once with a NullPointerException carrying a fixed message,
 * through Dagger's Preconditions.checkNotNull, so get never hands back null.
 */
package com.lorranix.ngtv.ui.channelmenu;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.TimeshiftContracts;
import com.lorranix.ngtv.domain.catchup.CatchUpPresenter;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChannelMenuInteractor_Factory implements Factory<ChannelMenuInteractor> {
  /**
   * The same module instance is used for every get, so any state it holds is shared across all
   * interactors built here.
   */
  private final ChannelMenuModule module;

  /**
   * Supplies the ChannelListModel, which the module method receives as its first argument.
   */
  private final Provider<MainScreenContract.ChannelListModel> channelListModelProvider;

  /**
   * The six providers line up one to one with the module method's parameters, in the same order,
   * from list model through to schedulers.
   */
  private final Provider<DataContract.PlaybackSource> playbackSourceProvider;

  private final Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider;

  private final Provider<CatchUpPresenter> catchUpPresenterProvider;

  private final Provider<EpgCache> epgCacheProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  /**
   * Only stores references; no provider is called until get.
   */
  public ChannelMenuInteractor_Factory(
      ChannelMenuModule module,
      Provider<MainScreenContract.ChannelListModel> channelListModelProvider,
      Provider<DataContract.PlaybackSource> playbackSourceProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider,
      Provider<CatchUpPresenter> catchUpPresenterProvider,
      Provider<EpgCache> epgCacheProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    this.module = module;
    this.channelListModelProvider = channelListModelProvider;
    this.playbackSourceProvider = playbackSourceProvider;
    this.timeshiftInteractorProvider = timeshiftInteractorProvider;
    this.catchUpPresenterProvider = catchUpPresenterProvider;
    this.epgCacheProvider = epgCacheProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ChannelMenuInteractor get() {
    return provideInstance(module, channelListModelProvider, playbackSourceProvider, timeshiftInteractorProvider, catchUpPresenterProvider, epgCacheProvider, schedulersProvider);
  }

  public static ChannelMenuInteractor provideInstance(
      ChannelMenuModule module,
      Provider<MainScreenContract.ChannelListModel> channelListModelProvider,
      Provider<DataContract.PlaybackSource> playbackSourceProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider,
      Provider<CatchUpPresenter> catchUpPresenterProvider,
      Provider<EpgCache> epgCacheProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    // Java evaluates these arguments left to right, so the providers are queried in this order,
    // and one that throws stops the later ones from being called at all.
    return proxyProvideChannelMenuInteractor(module, channelListModelProvider.get(), playbackSourceProvider.get(), timeshiftInteractorProvider.get(), catchUpPresenterProvider.get(), epgCacheProvider.get(), schedulersProvider.get());
  }

  /**
   * Wraps the arguments in a new factory without resolving any provider.
   */
  public static ChannelMenuInteractor_Factory create(
      ChannelMenuModule module,
      Provider<MainScreenContract.ChannelListModel> channelListModelProvider,
      Provider<DataContract.PlaybackSource> playbackSourceProvider,
      Provider<TimeshiftContracts.TimeshiftInteractor> timeshiftInteractorProvider,
      Provider<CatchUpPresenter> catchUpPresenterProvider,
      Provider<EpgCache> epgCacheProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    return new ChannelMenuInteractor_Factory(module, channelListModelProvider, playbackSourceProvider, timeshiftInteractorProvider, catchUpPresenterProvider, epgCacheProvider, schedulersProvider);
  }

  /**
   * Takes values that are already resolved, so it can be called without any providers.
   */
  public static ChannelMenuInteractor proxyProvideChannelMenuInteractor(
      ChannelMenuModule instance,
      MainScreenContract.ChannelListModel channelListModel,
      DataContract.PlaybackSource playbackSource,
      TimeshiftContracts.TimeshiftInteractor timeshiftInteractor,
      CatchUpPresenter catchUpPresenter,
      EpgCache epgCache,
      SchedulerProvider schedulers) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideChannelMenuInteractor(channelListModel, playbackSource, timeshiftInteractor, catchUpPresenter, epgCache, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
