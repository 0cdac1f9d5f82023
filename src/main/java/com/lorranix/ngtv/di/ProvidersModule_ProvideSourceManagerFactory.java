/*
 * Builds a SourceContracts.SourceManager through ProvidersModule.provideSourceManager from an
 * Android Context and a SessionManager. The instance get() passes its stored providers to the
 * static provider-taking get. That get resolves both with Provider.get() at that moment and hands
 * the values to the value-taking get, where the module is called and a null result is rejected.
 * Dependencies are looked up on every request and never at construction.
 */
package com.lorranix.ngtv.di;

import android.content.Context;
import com.lorranix.ngtv.contract.SourceContracts;
import com.lorranix.ngtv.domain.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SourceManager from ProvidersModule.provideSourceManager.
 */
public final class ProvidersModule_ProvideSourceManagerFactory implements Factory<SourceContracts.SourceManager> {
  private final ProvidersModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ProvidersModule_ProvideSourceManagerFactory(ProvidersModule module, Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SourceContracts.SourceManager get() {
    return get(module, contextProvider, sessionManagerProvider);
  }

  public static SourceContracts.SourceManager get(ProvidersModule module, Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    // Java evaluates the arguments left to right, so the Context is resolved before the
    // SessionManager. If either provider throws, provideSourceManager is never called.
    return get(module, contextProvider.get(), sessionManagerProvider.get());
  }

  public static ProvidersModule_ProvideSourceManagerFactory create(ProvidersModule module, Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    return new ProvidersModule_ProvideSourceManagerFactory(module, contextProvider, sessionManagerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SourceContracts.SourceManager get(ProvidersModule module, Context context, SessionManager sessionManager) {
    return Preconditions.checkNotNull(module.provideSourceManager(context, sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
