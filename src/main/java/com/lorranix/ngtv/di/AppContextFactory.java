/*
 * Supplies a Context by calling AppModule.getApplicationContext afresh on each request. Both forms
 * of get() end in proxyGetApplicationContext, which throws NullPointerException with a fixed
 * message if the module returns null.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Nothing is cached between calls.
    return get(module);
  }

  public static Context get(AppModule module) {
    return proxyGetApplicationContext(module);
  }

  public static AppContextFactory create(AppModule module) {
    return new AppContextFactory(module);
  }

  public static Context proxyGetApplicationContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
