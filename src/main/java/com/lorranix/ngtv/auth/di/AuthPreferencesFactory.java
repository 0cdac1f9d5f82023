/*
 * Supplies AuthPreferences built by AuthModule.provideAuthPreferences from an Android Context. get
 * resolves the Context provider, and proxyProvide calls the module. checkNotNull throws a
 * NullPointerException with the given message if the module returns null. Each get repeats the
 * module call, because no instance is held.
 */
package com.lorranix.ngtv.auth.di;

import android.content.Context;

import com.lorranix.ngtv.auth.preferences.AuthPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthPreferencesFactory implements Factory<AuthPreferences> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  public AuthPreferencesFactory(
      AuthModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static AuthPreferences provideInstance(
      AuthModule module, Provider<Context> contextProvider) {
    return proxyProvide(module, contextProvider.get());
  }

  public static AuthPreferencesFactory create(
      AuthModule module, Provider<Context> contextProvider) {
    return new AuthPreferencesFactory(module, contextProvider);
  }

  /**
   * The AuthPreferences produced here is one of the inputs AuthUseCaseFactory passes to its module
   * method.
   */
  public static AuthPreferences proxyProvide(
      AuthModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAuthPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
