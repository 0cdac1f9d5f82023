/*
 * Supplies a Context from AppModule.getContext on each request. It has the same shape as the
 * application-context factory but calls getContext rather than getApplicationContext.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return get(module);
  }

  public static Context get(AppModule module) {
    return proxyGetContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context proxyGetContext(AppModule instance) {
    // Throws NullPointerException if getContext returns null.
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
