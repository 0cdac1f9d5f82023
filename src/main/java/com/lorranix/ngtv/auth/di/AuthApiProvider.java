/*
 * Dagger factory for AuthApi: get() takes an OkHttpClient from its provider and passes it to
 * AuthApiModule.createAuthApi. A null result fails checkNotNull with a NullPointerException
 * carrying the message shown. Nothing is kept here, so each get() calls the module again.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.data.network.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class AuthApiProvider implements Factory<AuthApi> {
  private final AuthApiModule module;

  private final Provider<OkHttpClient> okHttpProvider;

  public AuthApiProvider(AuthApiModule module, Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public AuthApi get() {
    return provideInstance(module, okHttpProvider);
  }

  public static AuthApi provideInstance(AuthApiModule module, Provider<OkHttpClient> okHttpProvider) {
    // The client is requested only when an AuthApi is asked for, not when the factory is created.
    return proxyApi(module, okHttpProvider.get());
  }

  public static AuthApiProvider create(AuthApiModule module, Provider<OkHttpClient> okHttpProvider) {
    return new AuthApiProvider(module, okHttpProvider);
  }

  public static AuthApi proxyApi(AuthApiModule instance, OkHttpClient okHttp) {
    return Preconditions.checkNotNull(instance.createAuthApi(okHttp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
