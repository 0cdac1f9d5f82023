/*
 * Supplies a PreferenceStore made by AuthModule.provideTokenPreferenceStore from an Android
 * Context. get resolves the Context provider and hands the Context to proxyProvide, which calls
 * the module and throws a NullPointerException with the given message if the module returns null.
 * It returns the same type as ApiAnswerPreferenceStoreFactory, and only the module method it calls
 * differs. No instance is stored.
 */
package com.lorranix.ngtv.auth.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.storage.preferences.core.base.store.PreferenceStore;
import javax.inject.Provider;

public final class TokenPreferenceStoreFactory implements Factory<PreferenceStore> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  public TokenPreferenceStoreFactory(
      AuthModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return provideInstance(module, contextProvider);
  }

  public static PreferenceStore provideInstance(
      AuthModule module, Provider<Context> contextProvider) {
    return proxyProvide(module, contextProvider.get());
  }

  public static TokenPreferenceStoreFactory create(
      AuthModule module, Provider<Context> contextProvider) {
    return new TokenPreferenceStoreFactory(module, contextProvider);
  }

  public static PreferenceStore proxyProvide(AuthModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideTokenPreferenceStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
