/*
 * Supplies a PreferenceStore made by AuthModule.provideApiAnswerPreferenceStore from an Android
 * Context. get resolves the Context provider and passes the Context to proxyProvide. proxyProvide
 * calls the module and throws a NullPointerException with the given message if the module returns
 * null. Nothing is cached, so each get calls the module again.
 */
package com.lorranix.ngtv.auth.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.storage.preferences.core.base.store.PreferenceStore;
import javax.inject.Provider;

public final class ApiAnswerPreferenceStoreFactory implements Factory<PreferenceStore> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  public ApiAnswerPreferenceStoreFactory(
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
    // The Context is resolved on every call, not once at construction.
    return proxyProvide(module, contextProvider.get());
  }

  public static ApiAnswerPreferenceStoreFactory create(
      AuthModule module, Provider<Context> contextProvider) {
    return new ApiAnswerPreferenceStoreFactory(module, contextProvider);
  }

  public static PreferenceStore proxyProvide(AuthModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideApiAnswerPreferenceStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
