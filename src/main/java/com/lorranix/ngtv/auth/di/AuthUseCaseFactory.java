/*
 * Builds the AuthUseCase by giving AuthModule.provideAuthUseCase the AuthApi, DeviceInfo,
 * AuthManager, StbUniqRetriever and AuthPreferences. get hands the stored providers to
 * provideInstance, which resolves them in argument order and calls proxyProvide. proxyProvide
 * invokes the module and throws a NullPointerException with the given message if the module
 * returns null. The use case is itself an input of ActivationPresenterFactory, and its AuthApi is
 * the type AuthApiModule.createAuthApi returns. Nothing is cached here.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.data.network.api.AuthApi;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.auth.domain.AuthUseCase;
import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever;
import com.lorranix.ngtv.auth.preferences.AuthPreferences;
import com.lorranix.ngtv.platform.DeviceInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthUseCaseFactory implements Factory<AuthUseCase> {
  private final AuthModule module;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  /**
   * ErrorTransformerFactory, ActivationPresenterFactory, ActivityCallbacksFactory and
   * OkHttpClientFactory also take this AuthManager type; whether they share one instance depends
   * on how the providers are scoped.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<StbUniqRetriever> stbUniqRetrieverProvider;

  private final Provider<AuthPreferences> authPreferencesProvider;

  /**
   * Stores providers only; none is resolved at construction.
   */
  public AuthUseCaseFactory(
      AuthModule module,
      Provider<AuthApi> authApiProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<StbUniqRetriever> stbUniqRetrieverProvider,
      Provider<AuthPreferences> authPreferencesProvider) {
    this.module = module;
    this.authApiProvider = authApiProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.authManagerProvider = authManagerProvider;
    this.stbUniqRetrieverProvider = stbUniqRetrieverProvider;
    this.authPreferencesProvider = authPreferencesProvider;
  }

  @Override
  public AuthUseCase get() {
    return provideInstance(
        module,
        authApiProvider,
        deviceInfoProvider,
        authManagerProvider,
        stbUniqRetrieverProvider,
        authPreferencesProvider);
  }

  public static AuthUseCase provideInstance(
      AuthModule module,
      Provider<AuthApi> authApiProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<StbUniqRetriever> stbUniqRetrieverProvider,
      Provider<AuthPreferences> authPreferencesProvider) {
    // Providers are called left to right: API, device info, auth manager, retriever, then
    // preferences. If one throws, the later providers and the module call are skipped.
    return proxyProvide(
        module,
        authApiProvider.get(),
        deviceInfoProvider.get(),
        authManagerProvider.get(),
        stbUniqRetrieverProvider.get(),
        authPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor.
   */
  public static AuthUseCaseFactory create(
      AuthModule module,
      Provider<AuthApi> authApiProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<StbUniqRetriever> stbUniqRetrieverProvider,
      Provider<AuthPreferences> authPreferencesProvider) {
    return new AuthUseCaseFactory(
        module,
        authApiProvider,
        deviceInfoProvider,
        authManagerProvider,
        stbUniqRetrieverProvider,
        authPreferencesProvider);
  }

  /**
   * Entry point for callers that already hold the resolved values.
   */
  public static AuthUseCase proxyProvide(
      AuthModule instance,
      AuthApi authApi,
      DeviceInfo deviceInfo,
      AuthManager authManager,
      StbUniqRetriever stbUniqRetriever,
      AuthPreferences authPreferences) {
    return Preconditions.checkNotNull(
        instance.provideAuthUseCase(
            authApi,
            deviceInfo,
            authManager,
            stbUniqRetriever,
            authPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
