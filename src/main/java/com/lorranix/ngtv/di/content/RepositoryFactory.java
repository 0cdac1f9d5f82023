/*
 * Supplies ChannelCache by taking an AppDatabase from its provider and passing it to
 * ContentModule.provideChannelCache, with the result checked for null. get() delegates to the
 * static provideRepositoryFromProvider, which reads the provider and calls
 * provideRepositoryInstance. Nothing is cached, so each get() builds a new ChannelCache.
 */
package com.lorranix.ngtv.di.content;

import com.lorranix.ngtv.data.database.db.AppDatabase;
import com.lorranix.ngtv.data.cache.ChannelCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ChannelCache> {
  private final ContentModule module;

  private final Provider<AppDatabase> databaseProvider;

  public RepositoryFactory(ContentModule module, Provider<AppDatabase>  databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChannelCache get() {
    return provideRepositoryFromProvider(module, databaseProvider);
  }

  public static ChannelCache provideRepositoryFromProvider(ContentModule module, Provider<AppDatabase>  databaseProvider) {
    // The database provider is read once per call, before the module is asked for the cache.
    return provideRepositoryInstance(module, databaseProvider.get());
  }

  public static RepositoryFactory create(ContentModule module, Provider<AppDatabase>  databaseProvider) {
    return new RepositoryFactory(module, databaseProvider);
  }

  public static ChannelCache provideRepositoryInstance(ContentModule module, AppDatabase database) {
    // A null from provideChannelCache throws NullPointerException here instead of being injected
    // downstream.
    return Preconditions.checkNotNull(module.provideChannelCache(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
