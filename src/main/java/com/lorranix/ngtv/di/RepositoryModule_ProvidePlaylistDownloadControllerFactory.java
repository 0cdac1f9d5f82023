/*
 * Builds a PlaylistDownloadController through RepositoryModule.providePlaylistDownloadController
 * from an ActivityNavigator and a PermissionContract.PermissionHost. The constructor only stores
 * the providers. Each get() resolves both afresh and calls the module, so the factory never keeps
 * a controller between calls. ContentUseCase drives a playlist load through such a controller with
 * showLoading, postError, handleErrors and showIdle.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PermissionContract;
import com.lorranix.ngtv.domain.playlist.PlaylistDownloadController;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PlaylistDownloadController from RepositoryModule.providePlaylistDownloadController.
 */
public final class RepositoryModule_ProvidePlaylistDownloadControllerFactory implements Factory<PlaylistDownloadController> {
  private final RepositoryModule module;

  private final Provider<ActivityNavigator> activityRouterProvider;

  /**
   * The same PermissionHost type that RepositoryModule_ProvideDownloadResolutionFactory asks for;
   * each factory resolves it through its own provider.
   */
  private final Provider<PermissionContract.PermissionHost> permissionManagerProvider;

  public RepositoryModule_ProvidePlaylistDownloadControllerFactory(RepositoryModule module, Provider<ActivityNavigator> activityRouterProvider, Provider<PermissionContract.PermissionHost> permissionManagerProvider) {
    this.module = module;
    this.activityRouterProvider = activityRouterProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public PlaylistDownloadController get() {
    return get(module, activityRouterProvider, permissionManagerProvider);
  }

  public static PlaylistDownloadController get(RepositoryModule module, Provider<ActivityNavigator> activityRouterProvider, Provider<PermissionContract.PermissionHost> permissionManagerProvider) {
    // The navigator is resolved before the permission host. If either provider throws,
    // providePlaylistDownloadController is not called.
    return get(module, activityRouterProvider.get(), permissionManagerProvider.get());
  }

  public static RepositoryModule_ProvidePlaylistDownloadControllerFactory create(RepositoryModule module, Provider<ActivityNavigator> activityRouterProvider, Provider<PermissionContract.PermissionHost> permissionManagerProvider) {
    return new RepositoryModule_ProvidePlaylistDownloadControllerFactory(module, activityRouterProvider, permissionManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PlaylistDownloadController get(RepositoryModule module, ActivityNavigator activityRouter, PermissionContract.PermissionHost permissionManager) {
    // Passes the two values straight to the module, navigator first, and returns the result once
    // it is known to be non-null.
    return Preconditions.checkNotNull(module.providePlaylistDownloadController(activityRouter, permissionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
