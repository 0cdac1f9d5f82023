/*
 * Supplies MainScreenContract.ChannelListModel by pulling one value from each of eight providers
 * and passing them to ContentModule.provideInteractor. get() delegates to
 * provideInteractorFromProviders, which resolves the providers. It then hands the values to
 * provideInteractorInstance, which calls the module and rejects a null result. create is a static
 * wrapper around the constructor. The factory stores only the module and the providers, never a
 * built model, so each get() runs the whole chain again.
 */
package com.lorranix.ngtv.di.content;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.data.preferences.PreferenceStore;
import com.lorranix.ngtv.data.cache.ChannelCache;
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController;
import com.lorranix.ngtv.platform.ResourceHelper;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorFactory
        implements Factory<MainScreenContract.ChannelListModel> {
  /**
   * Module that does the actual construction; the same instance is used on every get().
   */
  private final ContentModule module;

  /**
   * Each provider field feeds the provideInteractor parameter at the same position. sourceProvider
   * gives the UserPreferences, repositoryProvider the ChannelCache and gatewayProvider the
   * PlaybackSource, and so on down to configProvider for the PreferenceStore.
   */
  private final Provider<MainScreenContract.UserPreferences> sourceProvider;

  private final Provider<ChannelCache> repositoryProvider;

  private final Provider<DataContract.PlaybackSource> gatewayProvider;

  private final Provider<SourceContracts.SourceManager> settingsProvider;

  private final Provider<PlaylistDownloadController> infoProvider;

  private final Provider<ResourceHelper> clientProvider;

  private final Provider<SchedulerProvider> managerProvider;

  private final Provider<PreferenceStore> configProvider;

  public InteractorFactory(
      ContentModule module,
      Provider<MainScreenContract.UserPreferences>  sourceProvider,
      Provider<ChannelCache>  repositoryProvider,
      Provider<DataContract.PlaybackSource>  gatewayProvider,
      Provider<SourceContracts.SourceManager>  settingsProvider,
      Provider<PlaylistDownloadController>  infoProvider,
      Provider<ResourceHelper>  clientProvider,
      Provider<SchedulerProvider>  managerProvider,
      Provider<PreferenceStore>  configProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.repositoryProvider = repositoryProvider;
    this.gatewayProvider = gatewayProvider;
    this.settingsProvider = settingsProvider;
    this.infoProvider = infoProvider;
    this.clientProvider = clientProvider;
    this.managerProvider = managerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MainScreenContract.ChannelListModel get() {
    // No caching here: every call resolves all eight providers and builds a fresh model.
    return provideInteractorFromProviders(module, sourceProvider, repositoryProvider, gatewayProvider, settingsProvider, infoProvider, clientProvider, managerProvider, configProvider);
  }

  public static MainScreenContract.ChannelListModel provideInteractorFromProviders(
      ContentModule module,
      Provider<MainScreenContract.UserPreferences>  sourceProvider,
      Provider<ChannelCache>  repositoryProvider,
      Provider<DataContract.PlaybackSource>  gatewayProvider,
      Provider<SourceContracts.SourceManager>  settingsProvider,
      Provider<PlaylistDownloadController>  infoProvider,
      Provider<ResourceHelper>  clientProvider,
      Provider<SchedulerProvider>  managerProvider,
      Provider<PreferenceStore>  configProvider) {
    // Providers are read left to right before the module runs, so a provider that throws stops the
    // call before any ContentUseCase is made.
    return provideInteractorInstance(module, sourceProvider.get(), repositoryProvider.get(), gatewayProvider.get(), settingsProvider.get(), infoProvider.get(), clientProvider.get(), managerProvider.get(), configProvider.get());
  }

  public static InteractorFactory create(
      ContentModule module,
      Provider<MainScreenContract.UserPreferences>  sourceProvider,
      Provider<ChannelCache>  repositoryProvider,
      Provider<DataContract.PlaybackSource>  gatewayProvider,
      Provider<SourceContracts.SourceManager>  settingsProvider,
      Provider<PlaylistDownloadController>  infoProvider,
      Provider<ResourceHelper>  clientProvider,
      Provider<SchedulerProvider>  managerProvider,
      Provider<PreferenceStore>  configProvider) {
    // Same as the constructor. No argument is checked for null here, so a null provider fails only
    // when get() reads it.
    return new InteractorFactory(module, sourceProvider, repositoryProvider, gatewayProvider, settingsProvider, infoProvider, clientProvider, managerProvider, configProvider);
  }

  public static MainScreenContract.ChannelListModel provideInteractorInstance(
      ContentModule module,
      MainScreenContract.UserPreferences userPreferences,
      ChannelCache channelCache,
      DataContract.PlaybackSource epg,
      SourceContracts.SourceManager sourceManager,
      PlaylistDownloadController playlistDownloadController,
      ResourceHelper helper,
      SchedulerProvider schedulerProvider,
      PreferenceStore preferenceStore) {
    // If provideInteractor ever returns null, checkNotNull throws NullPointerException with this
    // message, so a null never reaches the code that asked for the model.
    return Preconditions.checkNotNull(module.provideInteractor(userPreferences, channelCache, epg, sourceManager, playlistDownloadController, helper, schedulerProvider, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
