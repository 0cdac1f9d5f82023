/*
 * Wraps RepositoryModule.createDisabledSourcesConfig as a Dagger Factory for SourcesConfig. The
 * module method takes no arguments, so the factory needs only the module.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.domain.playlist.SourcesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SourcesConfig from RepositoryModule.createDisabledSourcesConfig.
 */
public final class RepositoryModule_CreateDisabledSourcesConfigFactory implements Factory<SourcesConfig> {
  private final RepositoryModule module;

  public RepositoryModule_CreateDisabledSourcesConfigFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public SourcesConfig get() {
    return get(module);
  }

  public static RepositoryModule_CreateDisabledSourcesConfigFactory create(RepositoryModule module) {
    return new RepositoryModule_CreateDisabledSourcesConfigFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SourcesConfig get(RepositoryModule module) {
    // Each call goes through the module again, so two requests get the same SourcesConfig only if
    // the module method itself returns a shared one.
    return Preconditions.checkNotNull(module.createDisabledSourcesConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
