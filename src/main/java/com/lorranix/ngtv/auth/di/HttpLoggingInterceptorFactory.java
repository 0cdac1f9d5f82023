/*
 * Supplies the HttpLoggingInterceptor from AuthApiModule.createLoggingInterceptor, which needs no
 * inputs, so the factory holds only the module. get and provideInstance go straight to
 * proxyProvide, which throws a NullPointerException with the given message if the module returns
 * null. Every call builds through the module again.
 */
package com.lorranix.ngtv.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final AuthApiModule module;

  public HttpLoggingInterceptorFactory(AuthApiModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideInstance(module);
  }

  public static HttpLoggingInterceptor provideInstance(AuthApiModule module) {
    return proxyProvide(module);
  }

  public static HttpLoggingInterceptorFactory create(AuthApiModule module) {
      return new HttpLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyProvide(AuthApiModule instance) {
    return Preconditions.checkNotNull(
        instance.createLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
