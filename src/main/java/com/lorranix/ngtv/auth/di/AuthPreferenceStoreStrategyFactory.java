/*
 * Wraps a PreferenceStore into a PreferenceStoreStrategy for AuthCredentials through
 * AuthModule.provideAuthPreferenceStoreStrategy. Its output is the input type AuthManagerFactory
 * takes, so credentials reach AuthManager through this step. get resolves the PreferenceStore
 * provider, and proxyProvide calls the module. A null result makes it throw a NullPointerException
 * with the given message. No instance is stored here.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.model.AuthCredentials;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.storage.preferences.core.base.store.PreferenceStore;
import io.storage.preferences.core.base.store.PreferenceStoreStrategy;
import javax.inject.Provider;

public final class AuthPreferenceStoreStrategyFactory
    implements Factory<PreferenceStoreStrategy<AuthCredentials>> {
  private final AuthModule module;

  /**
   * Both store factories in this package return PreferenceStore; the wiring of this provider
   * decides which one feeds it.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public AuthPreferenceStoreStrategyFactory(
      AuthModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public PreferenceStoreStrategy<AuthCredentials> get() {
    return provideInstance(module, preferenceStoreProvider);
  }

  public static PreferenceStoreStrategy<AuthCredentials> provideInstance(
      AuthModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    return proxyProvide(module, preferenceStoreProvider.get());
  }

  public static AuthPreferenceStoreStrategyFactory create(
      AuthModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    return new AuthPreferenceStoreStrategyFactory(module, preferenceStoreProvider);
  }

  public static PreferenceStoreStrategy<AuthCredentials> proxyProvide(
      AuthModule instance, PreferenceStore preferenceStore) {
    return Preconditions.checkNotNull(
        instance.provideAuthPreferenceStoreStrategy(preferenceStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
