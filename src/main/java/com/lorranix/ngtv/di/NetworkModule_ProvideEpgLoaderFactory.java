/*
 * Supplies the DataContract.VodSource by passing an EpgClientFactory, the source manager and
 * SourcesConfig to NetworkModule.createEpgVodSource. get() sends the stored providers to the
 * static Provider overload, which resolves them in that order. It hands the values to the static
 * value overload, which calls the module and rejects null. Each get() repeats this, so the
 * EpgClientFactory provider is asked again every time.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.data.remote.EpgClientFactory;
import com.lorranix.ngtv.domain.playlist.SourcesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the guide's VodSource from NetworkModule.createEpgVodSource.
 */
public final class NetworkModule_ProvideEpgLoaderFactory implements Factory<DataContract.VodSource> {
  private final NetworkModule module;

  /**
   * When backed by NetworkModule_ProvideEpgApiFactory, resolving this also resolves a builder and
   * a logging interceptor before createShortTimeoutClient runs.
   */
  private final Provider<EpgClientFactory> defaultEpgClientProvider;

  private final Provider<SourceContracts.SourceManager> sourceManagerProvider;

  private final Provider<SourcesConfig> sourcesConfigProvider;

  /**
   * Stores the three providers without calling them; a null one is noticed only when get()
   * dereferences it.
   */
  public NetworkModule_ProvideEpgLoaderFactory(NetworkModule module, Provider<EpgClientFactory> defaultEpgClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    this.module = module;
    this.defaultEpgClientProvider = defaultEpgClientProvider;
    this.sourceManagerProvider = sourceManagerProvider;
    this.sourcesConfigProvider = sourcesConfigProvider;
  }

  @Override
  public DataContract.VodSource get() {
    return get(module, defaultEpgClientProvider, sourceManagerProvider, sourcesConfigProvider);
  }

  public static DataContract.VodSource get(NetworkModule module, Provider<EpgClientFactory> defaultEpgClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    // Evaluated left to right: the client factory, then the source manager, then SourcesConfig. An
    // exception from one stops the rest.
    return get(module, defaultEpgClientProvider.get(), sourceManagerProvider.get(), sourcesConfigProvider.get());
  }

  public static NetworkModule_ProvideEpgLoaderFactory create(NetworkModule module, Provider<EpgClientFactory> defaultEpgClientProvider, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    return new NetworkModule_ProvideEpgLoaderFactory(module, defaultEpgClientProvider, sourceManagerProvider, sourcesConfigProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static DataContract.VodSource get(NetworkModule module, EpgClientFactory defaultEpgClient, SourceContracts.SourceManager sourceManager, SourcesConfig sourcesConfig) {
    // The VodSource is returned unchanged when createEpgVodSource gives a non-null value.
    return Preconditions.checkNotNull(module.createEpgVodSource(defaultEpgClient, sourceManager, sourcesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
