/*
 * Supplies the AppDatabase by resolving a Context from its Provider and handing it to
 * AppModule.provideAppDatabase. This work happens on every get(), so any reuse of one database
 * instance must come from the module or from whoever wraps this factory.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.ngtv.data.database.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return get(module, contextProvider);
  }

  public static AppDatabase get(AppModule module, Provider<Context> contextProvider) {
    // The Context is fetched on each call, not stored at construction.
    return get(module, contextProvider.get());
  }

  public static DatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static AppDatabase get(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.provideAppDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
