/*
 * Supplies an EpgClientFactory by passing an OkHttpClient.Builder and an HttpLoggingInterceptor to
 * NetworkModule.createShortTimeoutClient. get() sends the stored providers to the static Provider
 * overload, which resolves the builder and then the interceptor. It hands them to the static value
 * overload, where a null result is rejected. No result is cached, so every get() asks both
 * providers again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.data.remote.EpgClientFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies EpgClientFactory from NetworkModule.createShortTimeoutClient.
 */
public final class NetworkModule_ProvideEpgApiFactory implements Factory<EpgClientFactory> {
  private final NetworkModule module;

  /**
   * Builder source. With no caching here, each get() asks this provider for a builder again before
   * the module sees it.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public NetworkModule_ProvideEpgApiFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public EpgClientFactory get() {
    return get(module, builderProvider, httpLoggingInterceptorProvider);
  }

  public static EpgClientFactory get(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    // Left-to-right evaluation resolves the builder first; an exception there means the
    // interceptor provider is never called.
    return get(module, builderProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideEpgApiFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new NetworkModule_ProvideEpgApiFactory(module, builderProvider, httpLoggingInterceptorProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static EpgClientFactory get(NetworkModule module, OkHttpClient.Builder builder, HttpLoggingInterceptor httpLoggingInterceptor) {
    // The client factory comes back exactly as createShortTimeoutClient returned it when non-null.
    return Preconditions.checkNotNull(module.createShortTimeoutClient(builder, httpLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
