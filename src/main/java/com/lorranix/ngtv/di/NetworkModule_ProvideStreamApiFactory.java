/*
 * Supplies the TimeshiftClient by passing an OkHttpClient.Builder, an HttpLoggingInterceptor and
 * the session manager to NetworkModule.createSessionClient. get() forwards the three providers to
 * the static Provider overload, which resolves them in that order. It hands the values to the
 * static value overload, where a null result is rejected. No client is cached, so every get()
 * resolves a builder again and calls the module again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.timeshift.api.TimeshiftClient;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies TimeshiftClient from NetworkModule.createSessionClient.
 */
public final class NetworkModule_ProvideStreamApiFactory implements Factory<TimeshiftClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  /**
   * When the builder provider is NetworkModule_ProvideHttpClientFactory, it resolves a
   * SessionManager too. createSessionBuilder and createSessionClient then each receive one for the
   * same get().
   */
  private final Provider<SessionManager> sessionManagerProvider;

  public NetworkModule_ProvideStreamApiFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TimeshiftClient get() {
    return get(module, builderProvider, httpLoggingInterceptorProvider, sessionManagerProvider);
  }

  public static TimeshiftClient get(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<SessionManager> sessionManagerProvider) {
    // Left-to-right evaluation: builder first, then interceptor, then SessionManager. A failure in
    // an earlier provider skips the later ones.
    return get(module, builderProvider.get(), httpLoggingInterceptorProvider.get(), sessionManagerProvider.get());
  }

  public static NetworkModule_ProvideStreamApiFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<SessionManager> sessionManagerProvider) {
    return new NetworkModule_ProvideStreamApiFactory(module, builderProvider, httpLoggingInterceptorProvider, sessionManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static TimeshiftClient get(NetworkModule module, OkHttpClient.Builder builder, HttpLoggingInterceptor httpLoggingInterceptor, SessionManager sessionManager) {
    // The client is returned exactly as createSessionClient produced it when non-null.
    return Preconditions.checkNotNull(module.createSessionClient(builder, httpLoggingInterceptor, sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
