/*
 * Provides the OkHttpClient from AuthApiModule.createHttpClient, fed with DeviceInfo, AuthManager
 * and an HttpLoggingInterceptor. get passes the stored providers to provideInstance, which
 * resolves them and calls proxyProvide. proxyProvide calls the module and throws a
 * NullPointerException with the given message on a null result. The interceptor input is the type
 * HttpLoggingInterceptorFactory returns, and the client is what createAuthApi takes. Nothing is
 * cached, so each get calls createHttpClient, and through it HttpClientFactory.create, again.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.platform.DeviceInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AuthApiModule module;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Stores references only; no provider is called here.
   */
  public OkHttpClientFactory(
      AuthApiModule module,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.deviceInfoProvider = deviceInfoProvider;
    this.authManagerProvider = authManagerProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(
        module, deviceInfoProvider, authManagerProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient provideInstance(
      AuthApiModule module,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // Device info, auth manager and interceptor resolve in that order before the module method
    // runs; a provider that throws skips the rest.
    return proxyProvide(
        module, deviceInfoProvider.get(), authManagerProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(
      AuthApiModule module,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(
        module, deviceInfoProvider, authManagerProvider, loggingInterceptorProvider);
  }

  /**
   * Takes resolved values for callers that do not go through providers.
   */
  public static OkHttpClient proxyProvide(
      AuthApiModule instance,
      DeviceInfo deviceInfo,
      AuthManager authManager,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(
        instance.createHttpClient(
            deviceInfo, authManager, loggingInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
