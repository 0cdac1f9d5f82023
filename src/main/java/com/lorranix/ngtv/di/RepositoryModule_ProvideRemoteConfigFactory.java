package com.lorranix.ngtv.di;

import com.lorranix.ngtv.domain.playlist.SourcesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SourcesConfig from RepositoryModule.createDisabledSourcesConfig.
 */
public final class RepositoryModule_ProvideRemoteConfigFactory implements Factory<SourcesConfig> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideRemoteConfigFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public SourcesConfig get() {
    return get(module);
  }

  public static RepositoryModule_ProvideRemoteConfigFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideRemoteConfigFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SourcesConfig get(RepositoryModule module) {
    return Preconditions.checkNotNull(module.createDisabledSourcesConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
