/*
 * Supplies an HttpLoggingInterceptor through NetworkModule.createTimeshiftLogger, with the module
 * as its only input. get() delegates to the static get(module), which calls the module and rejects
 * null. No result is kept between calls.
 */
package com.lorranix.ngtv.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the HttpLoggingInterceptor from NetworkModule.createTimeshiftLogger.
 */
public final class NetworkModule_CreateTimeshiftLoggerFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_CreateTimeshiftLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return get(module);
  }

  public static NetworkModule_CreateTimeshiftLoggerFactory create(NetworkModule module) {
    return new NetworkModule_CreateTimeshiftLoggerFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static HttpLoggingInterceptor get(NetworkModule module) {
    // Called afresh on every get(), so whether the same interceptor comes back is up to
    // createTimeshiftLogger.
    return Preconditions.checkNotNull(module.createTimeshiftLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
