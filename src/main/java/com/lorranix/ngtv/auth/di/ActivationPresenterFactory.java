/*
 * Builds an ActivationPresenter for Dagger by handing an AuthUseCase, SchedulerProvider,
 * AuthManager, ErrorTransformer and AuthResponseCache to
 * AuthModule.provideActivationCodeAuthHandler. Dagger calls create once with the module and five
 * providers, then calls get whenever a presenter is needed. get forwards to provideInstance, which
 * resolves every provider and passes the values to proxyProvide. No instance is stored here, so
 * each get asks the module again.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.activation.ActivationPresenter;
import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.auth.domain.AuthUseCase;
import com.lorranix.ngtv.auth.domain.ErrorTransformer;
import com.lorranix.ngtv.auth.preferences.AuthResponseCache;
import com.lorranix.ngtv.platform.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivationPresenterFactory implements Factory<ActivationPresenter> {
  /**
   * Its provideActivationCodeAuthHandler method does the actual construction, and every get call
   * on this factory goes through it.
   */
  private final AuthModule module;

  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ErrorTransformer> errorTransformerProvider;

  private final Provider<AuthResponseCache> authResponseCacheProvider;

  /**
   * Only stores its arguments; no provider is called until get, so creating the factory never
   * builds a dependency.
   */
  public ActivationPresenterFactory(
      AuthModule module,
      Provider<AuthUseCase> authUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ErrorTransformer> errorTransformerProvider,
      Provider<AuthResponseCache> authResponseCacheProvider) {
    this.module = module;
    this.authUseCaseProvider = authUseCaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.authManagerProvider = authManagerProvider;
    this.errorTransformerProvider = errorTransformerProvider;
    this.authResponseCacheProvider = authResponseCacheProvider;
  }

  @Override
  public ActivationPresenter get() {
    // Passes the stored fields through the static path, so get and direct static callers build the
    // presenter the same way.
    return provideInstance(
        module,
        authUseCaseProvider,
        schedulerProvider,
        authManagerProvider,
        errorTransformerProvider,
        authResponseCacheProvider);
  }

  public static ActivationPresenter provideInstance(
      AuthModule module,
      Provider<AuthUseCase> authUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ErrorTransformer> errorTransformerProvider,
      Provider<AuthResponseCache> authResponseCacheProvider) {
    // Java evaluates arguments left to right, so the providers resolve in the order use case,
    // schedulers, auth manager, error transformer, cache before the module method runs; a provider
    // that throws skips the rest.
    return proxyProvide(
        module,
        authUseCaseProvider.get(),
        schedulerProvider.get(),
        authManagerProvider.get(),
        errorTransformerProvider.get(),
        authResponseCacheProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static ActivationPresenterFactory create(
      AuthModule module,
      Provider<AuthUseCase> authUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ErrorTransformer> errorTransformerProvider,
      Provider<AuthResponseCache> authResponseCacheProvider) {
    return new ActivationPresenterFactory(
        module,
        authUseCaseProvider,
        schedulerProvider,
        authManagerProvider,
        errorTransformerProvider,
        authResponseCacheProvider);
  }

  /**
   * Takes already-resolved values, for callers that hold instances rather than providers.
   */
  public static ActivationPresenter proxyProvide(
      AuthModule instance,
      AuthUseCase authUseCase,
      SchedulerProvider schedulers,
      AuthManager authManager,
      ErrorTransformer errorTransformer,
      AuthResponseCache authResponseCache) {
    // If the module method returns null, checkNotNull throws a NullPointerException carrying this
    // message instead of letting null reach the injection site.
    return Preconditions.checkNotNull(
        instance.provideActivationCodeAuthHandler(
            authUseCase,
            schedulers,
            authManager,
            errorTransformer,
            authResponseCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
