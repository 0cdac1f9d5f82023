/*
 * Produces the AuthResponseCache by handing a PreferenceStore to AuthModule.provideApiAnswerCache.
 * get resolves the store provider, and proxyProvide calls the module. A null result makes
 * checkNotNull throw a NullPointerException with the given message. The returned cache is one of
 * the inputs ActivationPresenterFactory passes to its module method. No instance is stored, so
 * each get calls the module again.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.preferences.AuthResponseCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.storage.preferences.core.base.store.PreferenceStore;
import javax.inject.Provider;

public final class AuthResponseCacheFactory implements Factory<AuthResponseCache> {
  private final AuthModule module;

  /**
   * Resolved on each get; it has the same PreferenceStore type that the two store factories in
   * this package return.
   */
  private final Provider<PreferenceStore> cachePreferenceStoreProvider;

  public AuthResponseCacheFactory(
      AuthModule module, Provider<PreferenceStore> cachePreferenceStoreProvider) {
    this.module = module;
    this.cachePreferenceStoreProvider = cachePreferenceStoreProvider;
  }

  @Override
  public AuthResponseCache get() {
    return provideInstance(module, cachePreferenceStoreProvider);
  }

  public static AuthResponseCache provideInstance(
      AuthModule module, Provider<PreferenceStore> cachePreferenceStoreProvider) {
    return proxyProvide(module, cachePreferenceStoreProvider.get());
  }

  public static AuthResponseCacheFactory create(
      AuthModule module, Provider<PreferenceStore> cachePreferenceStoreProvider) {
    return new AuthResponseCacheFactory(module, cachePreferenceStoreProvider);
  }

  public static AuthResponseCache proxyProvide(
      AuthModule instance, PreferenceStore cachePreferenceStore) {
    return Preconditions.checkNotNull(
        instance.provideApiAnswerCache(cachePreferenceStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
