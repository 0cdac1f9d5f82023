/*
 * Builds a PermissionContract.PermissionHost by passing two dependencies to
 * AppModule.providePermissionHost: DialogContract.DialogActions and PreferencesContract.LockFlag.
 * The instance get() forwards both providers to a static get that resolves them and then calls the
 * static get that invokes the module and refuses null. Nothing is stored besides the module and
 * the two providers, so every get() resolves both dependencies again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PermissionContract;
import com.lorranix.ngtv.contract.PreferencesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PermissionContract.PermissionHost from AppModule.providePermissionHost, combining
 * DialogActions with a PreferencesContract.LockFlag. Despite their names, resourcesProvider holds
 * DialogActions and playerProvider holds LockFlag.
 */
public final class AppModule_ProvidePermissionHostFactory implements Factory<PermissionContract.PermissionHost> {
  private final AppModule module;

  /**
   * Its value is passed to providePermissionHost as the resources argument.
   */
  private final Provider<DialogContract.DialogActions> resourcesProvider;

  /**
   * Its value is passed to providePermissionHost as the player argument.
   */
  private final Provider<PreferencesContract.LockFlag> playerProvider;

  public AppModule_ProvidePermissionHostFactory(AppModule module,
      Provider<DialogContract.DialogActions> resourcesProvider,
      Provider<PreferencesContract.LockFlag> playerProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public PermissionContract.PermissionHost get() {
    return get(module, resourcesProvider, playerProvider);
  }

  /**
   * If playerProvider throws, DialogActions has already been resolved, but the module is never
   * called.
   */
  public static PermissionContract.PermissionHost get(AppModule module,
      Provider<DialogContract.DialogActions> resourcesProvider,
      Provider<PreferencesContract.LockFlag> playerProvider) {
    // DialogActions is resolved before LockFlag on every call.
    return get(module, resourcesProvider.get(), playerProvider.get());
  }

  public static AppModule_ProvidePermissionHostFactory create(AppModule module,
      Provider<DialogContract.DialogActions> resourcesProvider,
      Provider<PreferencesContract.LockFlag> playerProvider) {
    // Argument order here matches the constructor: module, the DialogActions provider, then the
    // LockFlag provider.
    return new AppModule_ProvidePermissionHostFactory(module, resourcesProvider, playerProvider);
  }

  /**
   * If providePermissionHost returns null, this throws NullPointerException.
   */
  public static PermissionContract.PermissionHost get(AppModule module,
      DialogContract.DialogActions resources, PreferencesContract.LockFlag player) {
    // Only the returned host is checked. A null resources or player value is passed to the module
    // as it is.
    return Preconditions.checkNotNull(module.providePermissionHost(resources, player), "Cannot return null from a non-@Nullable @Provides method");
  }
}
