/*
 * Dagger factory for the session PreferenceStore: get() takes a Context from its provider and
 * passes it to SessionModule.provideSessionStore. It throws a NullPointerException with the given
 * message if that returns null.
 */
package com.lorranix.ngtv.auth.di;

import android.content.Context;

import io.storage.preferences.core.base.store.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for PreferenceStore. It has no caching, so each get() goes through the module again.
 */
public final class SessionStoreProvider implements Factory<PreferenceStore> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  public SessionStoreProvider(SessionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return provideInstance(module, contextProvider);
  }

  public static PreferenceStore provideInstance(SessionModule module, Provider<Context> contextProvider) {
    // The Context is fetched per call, so the store is built on whatever Context the provider
    // hands out at that moment.
    return proxyProvideSessionStore(module, contextProvider.get());
  }

  public static SessionStoreProvider create(SessionModule module, Provider<Context> contextProvider) {
    return new SessionStoreProvider(module, contextProvider);
  }
  public static PreferenceStore proxyProvideSessionStore(SessionModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSessionStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
