/*
 * Provides an AuthManager by passing a PreferenceStoreStrategy for AuthCredentials to
 * AuthModule.provideAccessTokenManager. get resolves the strategy provider, and proxyProvide calls
 * the module. A null result makes checkNotNull throw a NullPointerException with the given
 * message. Nothing is kept, so each get calls the module again.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.model.AuthCredentials;
import com.lorranix.ngtv.auth.domain.AuthManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.storage.preferences.core.base.store.PreferenceStoreStrategy;
import javax.inject.Provider;

public final class AuthManagerFactory implements Factory<AuthManager> {
  private final AuthModule module;

  /**
   * This strategy type is what AuthPreferenceStoreStrategyFactory returns.
   */
  private final Provider<PreferenceStoreStrategy<AuthCredentials>> authCredentialsProvider;

  public AuthManagerFactory(
      AuthModule module, Provider<PreferenceStoreStrategy<AuthCredentials>> authCredentialsProvider) {
    this.module = module;
    this.authCredentialsProvider = authCredentialsProvider;
  }

  @Override
  public AuthManager get() {
    return provideInstance(module, authCredentialsProvider);
  }

  public static AuthManager provideInstance(
      AuthModule module, Provider<PreferenceStoreStrategy<AuthCredentials>> authCredentialsProvider) {
    // The strategy is resolved on each call, before the module method runs.
    return proxyProvide(module, authCredentialsProvider.get());
  }

  public static AuthManagerFactory create(
      AuthModule module, Provider<PreferenceStoreStrategy<AuthCredentials>> authCredentialsProvider) {
    return new AuthManagerFactory(module, authCredentialsProvider);
  }

  public static AuthManager proxyProvide(
      AuthModule instance, PreferenceStoreStrategy<AuthCredentials> authCredentialsStrategy) {
    return Preconditions.checkNotNull(
        instance.provideAccessTokenManager(authCredentialsStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
