/*
 * Supplies the ErrorTransformer made by AuthModule.provideErrorTransformer from a ResourceHelper,
 * ConnectivityChecker and AuthManager. get forwards the stored providers to provideInstance, which
 * resolves each and passes the values to proxyProvide. proxyProvide calls the module and rejects a
 * null result with a NullPointerException carrying the given message. The transformer produced
 * here is one of the inputs ActivationPresenterFactory passes on. Each get repeats the whole
 * resolution, because nothing is stored.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.domain.AuthManager;
import com.lorranix.ngtv.auth.domain.ErrorTransformer;
import com.lorranix.ngtv.platform.ConnectivityChecker;
import com.lorranix.ngtv.platform.ResourceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ErrorTransformerFactory implements Factory<ErrorTransformer> {
  private final AuthModule module;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Keeps references only; no provider is called until get.
   */
  public ErrorTransformerFactory(
      AuthModule module,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<AuthManager> authManagerProvider) {
    this.module = module;
    this.resourceHelperProvider = resourceHelperProvider;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public ErrorTransformer get() {
    return provideInstance(
        module, resourceHelperProvider, connectivityCheckerProvider, authManagerProvider);
  }

  public static ErrorTransformer provideInstance(
      AuthModule module,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<AuthManager> authManagerProvider) {
    // Values resolve in the order resource helper, connectivity checker, auth manager, following
    // Java's left-to-right argument evaluation; an exception stops the later calls.
    return proxyProvide(
        module,
        resourceHelperProvider.get(),
        connectivityCheckerProvider.get(),
        authManagerProvider.get());
  }

  public static ErrorTransformerFactory create(
      AuthModule module,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<AuthManager> authManagerProvider) {
    return new ErrorTransformerFactory(
        module, resourceHelperProvider, connectivityCheckerProvider, authManagerProvider);
  }

  /**
   * For callers that already have the three values rather than providers.
   */
  public static ErrorTransformer proxyProvide(
      AuthModule instance,
      ResourceHelper resourceHelper,
      ConnectivityChecker connectivityChecker,
      AuthManager authManager) {
    return Preconditions.checkNotNull(
        instance.provideErrorTransformer(
            resourceHelper,
            connectivityChecker,
            authManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
