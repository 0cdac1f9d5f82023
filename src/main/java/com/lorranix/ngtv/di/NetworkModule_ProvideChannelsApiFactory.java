/*
 * Supplies a PlaylistClientFactory by passing an OkHttpClient.Builder and an
 * HttpLoggingInterceptor to NetworkModule.createLongTimeoutClient. get() forwards both providers
 * to the static Provider overload, which resolves the builder first and then the interceptor. It
 * passes them to the static value overload, which checks the module's result for null. Nothing is
 * cached, so each get() resolves a builder again and calls the module again.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.data.remote.PlaylistClientFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PlaylistClientFactory from NetworkModule.createLongTimeoutClient.
 */
public final class NetworkModule_ProvideChannelsApiFactory implements Factory<PlaylistClientFactory> {
  private final NetworkModule module;

  /**
   * Builder source. The EPG and timeshift factories take the same Provider type, so whether they
   * share one builder rests on how this provider is scoped.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public NetworkModule_ProvideChannelsApiFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public PlaylistClientFactory get() {
    return get(module, builderProvider, httpLoggingInterceptorProvider);
  }

  public static PlaylistClientFactory get(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    // The builder is resolved before the interceptor; if the builder provider throws, no
    // interceptor is requested.
    return get(module, builderProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideChannelsApiFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new NetworkModule_ProvideChannelsApiFactory(module, builderProvider, httpLoggingInterceptorProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static PlaylistClientFactory get(NetworkModule module, OkHttpClient.Builder builder, HttpLoggingInterceptor httpLoggingInterceptor) {
    // Both resolved values go straight to createLongTimeoutClient, and its result is returned
    // unchanged when non-null.
    return Preconditions.checkNotNull(module.createLongTimeoutClient(builder, httpLoggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
