package com.lorranix.ngtv.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the HttpLoggingInterceptor from NetworkModule.createBodyLoggerHeaders.
 */
public final class NetworkModule_ProvideChannelsBaseUrlFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideChannelsBaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return get(module);
  }

  public static NetworkModule_ProvideChannelsBaseUrlFactory create(NetworkModule module) {
    return new NetworkModule_ProvideChannelsBaseUrlFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static HttpLoggingInterceptor get(NetworkModule module) {
    return Preconditions.checkNotNull(module.createBodyLoggerHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
