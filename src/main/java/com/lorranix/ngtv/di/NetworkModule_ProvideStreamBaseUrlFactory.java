package com.lorranix.ngtv.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the HttpLoggingInterceptor from NetworkModule.createBodyLogger.
 */
public final class NetworkModule_ProvideStreamBaseUrlFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideStreamBaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return get(module);
  }

  public static NetworkModule_ProvideStreamBaseUrlFactory create(NetworkModule module) {
    return new NetworkModule_ProvideStreamBaseUrlFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static HttpLoggingInterceptor get(NetworkModule module) {
    return Preconditions.checkNotNull(module.createBodyLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
