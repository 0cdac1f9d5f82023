/*
 * Supplies an HttpLoggingInterceptor by calling NetworkModule.createEpgLogger on every get(), with
 * no inputs and no caching. The static get(module) does the null check, so a caller holding the
 * module can skip the instance.
 */
package com.lorranix.ngtv.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the HttpLoggingInterceptor from NetworkModule.createEpgLogger.
 */
public final class NetworkModule_CreateEpgLoggerFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_CreateEpgLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return get(module);
  }

  public static NetworkModule_CreateEpgLoggerFactory create(NetworkModule module) {
    return new NetworkModule_CreateEpgLoggerFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static HttpLoggingInterceptor get(NetworkModule module) {
    // Nothing is stored, so repeated calls return whatever createEpgLogger produces each time.
    return Preconditions.checkNotNull(module.createEpgLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
