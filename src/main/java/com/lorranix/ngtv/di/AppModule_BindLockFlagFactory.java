/*
 * Exposes the PreferenceStore as the LockFlag contract through AppModule.bindLockFlag. get
 * resolves the store from its provider, passes it to the module and rejects a null result.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PreferenceStore as PreferencesContract.LockFlag from AppModule.bindLockFlag.
 */
public final class AppModule_BindLockFlagFactory implements Factory<PreferencesContract.LockFlag> {
  private final AppModule module;

  /**
   * Asked on every get; the store it returns is what the module binds as a LockFlag.
   */
  private final Provider<PreferenceStore> sharedPrefManagerProvider;

  /**
   * Calls no provider; resolution waits for get.
   */
  public AppModule_BindLockFlagFactory(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    this.module = module;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public PreferencesContract.LockFlag get() {
    return get(module, sharedPrefManagerProvider);
  }

  public static PreferencesContract.LockFlag get(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    // If the provider fails, the exception leaves here before the module is reached.
    return get(module, sharedPrefManagerProvider.get());
  }

  public static AppModule_BindLockFlagFactory create(AppModule module, Provider<PreferenceStore> sharedPrefManagerProvider) {
    // Same effect as the constructor, offered as a static entry point.
    return new AppModule_BindLockFlagFactory(module, sharedPrefManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PreferencesContract.LockFlag get(AppModule module, PreferenceStore sharedPrefManager) {
    return Preconditions.checkNotNull(module.bindLockFlag(sharedPrefManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
