/*
 * Dagger factory that builds the playlist-state presenter by calling createPlaybackPresenter on
 * the module with six dependencies. The instance get() passes its stored providers to the static
 * provider overload. That overload resolves each provider and hands the values to the value
 * overload, which calls the module and rejects a null result. Nothing is cached here, so each
 * get() asks the module for a presenter again, with freshly resolved dependencies unless the
 * providers themselves are scoped.
 */
package com.lorranix.ngtv.ui.main;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.domain.epg.EpgCache;
import com.lorranix.ngtv.domain.session.GuidePresenter;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the playlist-state presenter from PlaybackPresenterFactory.createPlaybackPresenter.
 */
public final class PlaybackPresenterModule_ProvidePresenterFactory implements Factory<PlaybackContract.Presenter> {
  /**
   * The module whose createPlaybackPresenter builds the presenter; it is held as given and called
   * on every get().
   */
  private final PlaybackPresenterFactory module;

  private final Provider<MainScreenContract.ChannelListModel> interactorProvider;

  private final Provider<DataContract.PlaybackSource> epgInteractorProvider;

  private final Provider<SourceContracts.SourceEvents> sourceInteractorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<GuidePresenter> sessionMonitorProvider;

  private final Provider<EpgCache> epgHolderProvider;

  /**
   * Only stores the module and the providers; no dependency is resolved until get() is called.
   */
  public PlaybackPresenterModule_ProvidePresenterFactory(PlaybackPresenterFactory module, Provider<MainScreenContract.ChannelListModel> interactorProvider, Provider<DataContract.PlaybackSource> epgInteractorProvider, Provider<SourceContracts.SourceEvents> sourceInteractorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<GuidePresenter> sessionMonitorProvider, Provider<EpgCache> epgHolderProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.epgInteractorProvider = epgInteractorProvider;
    this.sourceInteractorProvider = sourceInteractorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.sessionMonitorProvider = sessionMonitorProvider;
    this.epgHolderProvider = epgHolderProvider;
  }

  @Override
  public PlaybackContract.Presenter get() {
    // Delegates to the static overload, so the instance path and a direct static call build the
    // presenter the same way.
    return get(module, interactorProvider, epgInteractorProvider, sourceInteractorProvider, schedulerProviderProvider, sessionMonitorProvider, epgHolderProvider);
  }

  public static PlaybackContract.Presenter get(PlaybackPresenterFactory module, Provider<MainScreenContract.ChannelListModel> interactorProvider, Provider<DataContract.PlaybackSource> epgInteractorProvider, Provider<SourceContracts.SourceEvents> sourceInteractorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<GuidePresenter> sessionMonitorProvider, Provider<EpgCache> epgHolderProvider) {
    // Providers are resolved in parameter order, interactor first and epgHolder last, all before
    // the module is called. An exception from any provider therefore stops the build before
    // createPlaybackPresenter runs.
    return get(module, interactorProvider.get(), epgInteractorProvider.get(), sourceInteractorProvider.get(), schedulerProviderProvider.get(), sessionMonitorProvider.get(), epgHolderProvider.get());
  }

  /**
   * Static entry point for building the factory; it does the same as the constructor and resolves
   * nothing.
   */
  public static PlaybackPresenterModule_ProvidePresenterFactory create(PlaybackPresenterFactory module, Provider<MainScreenContract.ChannelListModel> interactorProvider, Provider<DataContract.PlaybackSource> epgInteractorProvider, Provider<SourceContracts.SourceEvents> sourceInteractorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<GuidePresenter> sessionMonitorProvider, Provider<EpgCache> epgHolderProvider) {
    return new PlaybackPresenterModule_ProvidePresenterFactory(module, interactorProvider, epgInteractorProvider, sourceInteractorProvider, schedulerProviderProvider, sessionMonitorProvider, epgHolderProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PlaybackContract.Presenter get(PlaybackPresenterFactory module, MainScreenContract.ChannelListModel interactor, DataContract.PlaybackSource epgInteractor, SourceContracts.SourceEvents sourceInteractor, SchedulerProvider schedulerProvider, GuidePresenter sessionMonitor, EpgCache epgHolder) {
    // checkNotNull returns the presenter unchanged when it is non-null, so the caller gets the
    // module's own instance.
    return Preconditions.checkNotNull(module.createPlaybackPresenter(interactor, epgInteractor, sourceInteractor, schedulerProvider, sessionMonitor, epgHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
