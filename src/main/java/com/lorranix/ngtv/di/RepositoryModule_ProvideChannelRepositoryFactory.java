/*
 * Builds the MainScreenContract.UserPreferences that RepositoryModule.provideRepository returns,
 * from eight dependencies: an AppDatabase, profile settings, a SchedulerProvider, a SourceManager,
 * a ChannelSource, a ChannelSearch, a PlaylistSource and a SourcesConfig. The constructor only
 * stores the providers. The instance get() hands them to the static provider-taking get, which
 * resolves each one in parameter order and passes the values to the value-taking get. That last
 * get calls provideRepository and checks its result for null. Nothing is resolved until get()
 * runs, and each call resolves all eight again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.ChannelsContract;
import com.lorranix.ngtv.contract.MainScreenContract;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.data.database.db.AppDatabase;
import com.lorranix.ngtv.domain.playlist.PlaylistSource;
import com.lorranix.ngtv.domain.playlist.SourcesConfig;
import com.lorranix.ngtv.platform.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the channel repository (PlaylistRepository) from RepositoryModule.provideRepository.
 */
public final class RepositoryModule_ProvideChannelRepositoryFactory implements Factory<MainScreenContract.UserPreferences> {
  private final RepositoryModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<PreferencesContract.ProfileSettings> sharedPrefManagerProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  /**
   * A SourceManager, the type ProvidersModule_ProvideSourceManagerFactory builds from a Context
   * and a SessionManager.
   */
  private final Provider<SourceContracts.SourceManager> sourceManagerProvider;

  private final Provider<ChannelsContract.ChannelSource> defaultPlaylistProviderProvider;

  /**
   * A ChannelSearch, the type ProvidersModule_ProvidePlaylistParserFactory supplies. It is passed
   * to provideRepository as the customPlaylistProvider argument.
   */
  private final Provider<ChannelsContract.ChannelSearch> customPlaylistProviderProvider;

  /**
   * A PlaylistSource, the type RepositoryModule_ProvideDownloadResolutionFactory builds. That
   * build needs its own SourcesConfig.
   */
  private final Provider<PlaylistSource> downloadPlaylistResolutionProvider;

  /**
   * Resolved by this factory on its own. The PlaylistSource above gets its SourcesConfig through a
   * separate request, so the two are one object only if the provider passed in returns a shared
   * instance.
   */
  private final Provider<SourcesConfig> sourcesConfigProvider;

  /**
   * All eight provider types differ, so passing arguments in the wrong order fails to compile
   * instead of wiring the wrong dependency.
   */
  public RepositoryModule_ProvideChannelRepositoryFactory(RepositoryModule module, Provider<AppDatabase> appDatabaseProvider, Provider<PreferencesContract.ProfileSettings> sharedPrefManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<ChannelsContract.ChannelSource> defaultPlaylistProviderProvider, Provider<ChannelsContract.ChannelSearch> customPlaylistProviderProvider, Provider<PlaylistSource> downloadPlaylistResolutionProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.sourceManagerProvider = sourceManagerProvider;
    this.defaultPlaylistProviderProvider = defaultPlaylistProviderProvider;
    this.customPlaylistProviderProvider = customPlaylistProviderProvider;
    this.downloadPlaylistResolutionProvider = downloadPlaylistResolutionProvider;
    this.sourcesConfigProvider = sourcesConfigProvider;
  }

  @Override
  public MainScreenContract.UserPreferences get() {
    return get(module, appDatabaseProvider, sharedPrefManagerProvider, schedulerProviderProvider, sourceManagerProvider, defaultPlaylistProviderProvider, customPlaylistProviderProvider, downloadPlaylistResolutionProvider, sourcesConfigProvider);
  }

  public static MainScreenContract.UserPreferences get(RepositoryModule module, Provider<AppDatabase> appDatabaseProvider, Provider<PreferencesContract.ProfileSettings> sharedPrefManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<ChannelsContract.ChannelSource> defaultPlaylistProviderProvider, Provider<ChannelsContract.ChannelSearch> customPlaylistProviderProvider, Provider<PlaylistSource> downloadPlaylistResolutionProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    // Arguments are evaluated left to right, so the AppDatabase is resolved first and the
    // SourcesConfig last. A provider that throws stops the chain, and the providers after it, and
    // provideRepository, are never called.
    return get(module, appDatabaseProvider.get(), sharedPrefManagerProvider.get(), schedulerProviderProvider.get(), sourceManagerProvider.get(), defaultPlaylistProviderProvider.get(), customPlaylistProviderProvider.get(), downloadPlaylistResolutionProvider.get(), sourcesConfigProvider.get());
  }

  public static RepositoryModule_ProvideChannelRepositoryFactory create(RepositoryModule module, Provider<AppDatabase> appDatabaseProvider, Provider<PreferencesContract.ProfileSettings> sharedPrefManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<ChannelsContract.ChannelSource> defaultPlaylistProviderProvider, Provider<ChannelsContract.ChannelSearch> customPlaylistProviderProvider, Provider<PlaylistSource> downloadPlaylistResolutionProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    return new RepositoryModule_ProvideChannelRepositoryFactory(module, appDatabaseProvider, sharedPrefManagerProvider, schedulerProviderProvider, sourceManagerProvider, defaultPlaylistProviderProvider, customPlaylistProviderProvider, downloadPlaylistResolutionProvider, sourcesConfigProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static MainScreenContract.UserPreferences get(RepositoryModule module, AppDatabase appDatabase, PreferencesContract.ProfileSettings sharedPrefManager, SchedulerProvider schedulerProvider, SourceContracts.SourceManager sourceManager, ChannelsContract.ChannelSource defaultPlaylistProvider, ChannelsContract.ChannelSearch customPlaylistProvider, PlaylistSource downloadPlaylistResolution, SourcesConfig sourcesConfig) {
    // The eight values go to the module in the order the module method declares them. Only the
    // result is checked for null here.
    return Preconditions.checkNotNull(module.provideRepository(appDatabase, sharedPrefManager, schedulerProvider, sourceManager, defaultPlaylistProvider, customPlaylistProvider, downloadPlaylistResolution, sourcesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
