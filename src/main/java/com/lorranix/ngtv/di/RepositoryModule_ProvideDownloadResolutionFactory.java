/*
 * Builds the domain PlaylistSource through RepositoryModule.provideDownloadResolution from a
 * ConnectivityChecker, a PermissionContract.PermissionHost and a SourcesConfig. The instance get()
 * passes the stored providers to the static provider-taking get. That get resolves them in that
 * order and calls the value-taking get, where the module runs and a null result is rejected. Each
 * call resolves the three dependencies and calls the module again, so this factory never holds a
 * PlaylistSource.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PermissionContract;
import com.lorranix.ngtv.domain.playlist.PlaylistSource;
import com.lorranix.ngtv.domain.playlist.SourcesConfig;
import com.lorranix.ngtv.platform.ConnectivityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the playlist recovery (domain PlaylistSource) from RepositoryModule.provideDownloadResolution.
 */
public final class RepositoryModule_ProvideDownloadResolutionFactory implements Factory<PlaylistSource> {
  private final RepositoryModule module;

  private final Provider<ConnectivityChecker> connectionCheckerProvider;

  private final Provider<PermissionContract.PermissionHost> permissionManagerProvider;

  /**
   * SourcesConfig is the type RepositoryModule_CreateDisabledSourcesConfigFactory supplies.
   * Whether this one and the channel repository's are the same object depends only on the provider
   * passed in.
   */
  private final Provider<SourcesConfig> sourcesConfigProvider;

  public RepositoryModule_ProvideDownloadResolutionFactory(RepositoryModule module, Provider<ConnectivityChecker> connectionCheckerProvider, Provider<PermissionContract.PermissionHost> permissionManagerProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    this.module = module;
    this.connectionCheckerProvider = connectionCheckerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.sourcesConfigProvider = sourcesConfigProvider;
  }

  @Override
  public PlaylistSource get() {
    return get(module, connectionCheckerProvider, permissionManagerProvider, sourcesConfigProvider);
  }

  public static PlaylistSource get(RepositoryModule module, Provider<ConnectivityChecker> connectionCheckerProvider, Provider<PermissionContract.PermissionHost> permissionManagerProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    // Left-to-right evaluation resolves the connectivity checker, then the permission host, then
    // the SourcesConfig. A provider that throws stops the call before the module is reached.
    return get(module, connectionCheckerProvider.get(), permissionManagerProvider.get(), sourcesConfigProvider.get());
  }

  public static RepositoryModule_ProvideDownloadResolutionFactory create(RepositoryModule module, Provider<ConnectivityChecker> connectionCheckerProvider, Provider<PermissionContract.PermissionHost> permissionManagerProvider, Provider<SourcesConfig> sourcesConfigProvider) {
    return new RepositoryModule_ProvideDownloadResolutionFactory(module, connectionCheckerProvider, permissionManagerProvider, sourcesConfigProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PlaylistSource get(RepositoryModule module, ConnectivityChecker connectionChecker, PermissionContract.PermissionHost permissionManager, SourcesConfig sourcesConfig) {
    return Preconditions.checkNotNull(module.provideDownloadResolution(connectionChecker, permissionManager, sourcesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
