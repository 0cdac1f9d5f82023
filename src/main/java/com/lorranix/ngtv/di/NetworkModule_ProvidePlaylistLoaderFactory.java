/*
 * Supplies the default ChannelSource by passing a PlaylistClientFactory, the source manager, an
 * AppContextHolder and SourcesConfig to NetworkModule.createPlaylistSource. get() forwards the
 * stored providers to the static Provider overload, which resolves each once in that order. It
 * passes the values to the static value overload, which calls the module and rejects null. Nothing
 * is cached, so each get() asks all four providers again and calls the module again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.ChannelsContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.data.remote.PlaylistClientFactory;
import com.lorranix.ngtv.domain.playback.AppContextHolder;
import com.lorranix.ngtv.domain.playlist.SourcesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the default ChannelSource from NetworkModule.createPlaylistSource.
 */
public final class NetworkModule_ProvidePlaylistLoaderFactory implements Factory<ChannelsContract.ChannelSource> {
  private final NetworkModule module;

  /**
   * When backed by NetworkModule_ProvideChannelsApiFactory, resolving this also resolves a builder
   * and a logging interceptor and calls createLongTimeoutClient before the playlist source is
   * built.
   */
  private final Provider<PlaylistClientFactory> defaultPlaylistClientProvider;

  private final Provider<SourceContracts.SourceManager> sourceManagerProvider;

  /**
   * Passed to createPlaylistSource as its screenHelper argument, third in order.
   */
  private final Provider<AppContextHolder> screenHelperProvider;

  private final Provider<SourcesConfig> sourcesConfigProvider;

  /**
   * Stores the four providers without calling them; nothing is created and no null is detected
   * until get().
   */
  public NetworkModule_ProvidePlaylistLoaderFactory(NetworkModule module, Provider<PlaylistClientFactory> defaultPlaylistClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<AppContextHolder> screenHelperProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    this.module = module;
    this.defaultPlaylistClientProvider = defaultPlaylistClientProvider;
    this.sourceManagerProvider = sourceManagerProvider;
    this.screenHelperProvider = screenHelperProvider;
    this.sourcesConfigProvider = sourcesConfigProvider;
  }

  @Override
  public ChannelsContract.ChannelSource get() {
    return get(module, defaultPlaylistClientProvider, sourceManagerProvider, screenHelperProvider, sourcesConfigProvider);
  }

  public static ChannelsContract.ChannelSource get(NetworkModule module, Provider<PlaylistClientFactory> defaultPlaylistClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<AppContextHolder> screenHelperProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    // Arguments are resolved left to right: client factory, source manager, AppContextHolder,
    // SourcesConfig. If one throws, the later providers are not asked.
    return get(module, defaultPlaylistClientProvider.get(), sourceManagerProvider.get(), screenHelperProvider.get(), sourcesConfigProvider.get());
  }

  public static NetworkModule_ProvidePlaylistLoaderFactory create(NetworkModule module, Provider<PlaylistClientFactory> defaultPlaylistClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<AppContextHolder> screenHelperProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    return new NetworkModule_ProvidePlaylistLoaderFactory(module, defaultPlaylistClientProvider, sourceManagerProvider, screenHelperProvider, sourcesConfigProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static ChannelsContract.ChannelSource get(NetworkModule module, PlaylistClientFactory defaultPlaylistClient, SourceContracts.SourceManager sourceManager, AppContextHolder screenHelper, SourcesConfig sourcesConfig) {
    // The module's ChannelSource is returned unchanged when it is non-null.
    return Preconditions.checkNotNull(module.createPlaylistSource(defaultPlaylistClient, sourceManager, screenHelper, sourcesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
