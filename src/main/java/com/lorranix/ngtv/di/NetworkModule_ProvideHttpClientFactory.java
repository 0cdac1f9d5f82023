/*
 * Supplies an OkHttpClient.Builder by passing the session manager to
 * NetworkModule.createSessionBuilder. get() forwards the session provider to the static Provider
 * overload, which resolves it and calls the static value overload, where a null builder is
 * rejected. The factory holds no result, so each get() calls createSessionBuilder anew; whether
 * that yields a distinct builder depends on the module.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.domain.session.SessionManager;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a new OkHttpClient.Builder from NetworkModule.createSessionBuilder on every get(), since each API changes its builder.
 */
public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  /**
   * Only input to createSessionBuilder; resolved on every call rather than once at construction.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return get(module, sessionManagerProvider);
  }

  public static OkHttpClient.Builder get(NetworkModule module, Provider<SessionManager> sessionManagerProvider) {
    // The module receives whatever the SessionManager provider returns at the moment of this call.
    return get(module, sessionManagerProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module, Provider<SessionManager> sessionManagerProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, sessionManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static OkHttpClient.Builder get(NetworkModule module, SessionManager sessionManager) {
    // A non-null builder is returned as is, so any changes a caller makes to it act on the object
    // the module produced.
    return Preconditions.checkNotNull(module.createSessionBuilder(sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
