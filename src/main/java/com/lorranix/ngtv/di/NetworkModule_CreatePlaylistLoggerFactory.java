/*
 * Supplies an HttpLoggingInterceptor through NetworkModule.createPlaylistLogger, taking no other
 * inputs. The instance get() and the static get(module) end in the same null-checked module call,
 * and no result is cached between calls.
 */
package com.lorranix.ngtv.di;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the HttpLoggingInterceptor from NetworkModule.createPlaylistLogger.
 */
public final class NetworkModule_CreatePlaylistLoggerFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_CreatePlaylistLoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return get(module);
  }

  public static NetworkModule_CreatePlaylistLoggerFactory create(NetworkModule module) {
    return new NetworkModule_CreatePlaylistLoggerFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static HttpLoggingInterceptor get(NetworkModule module) {
    // Each call reaches the module again, so any sharing of one interceptor depends on
    // createPlaylistLogger itself.
    return Preconditions.checkNotNull(module.createPlaylistLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
