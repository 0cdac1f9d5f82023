/*
 * Wraps ProvidersModule.provideEpgParser as a Dagger Factory for DataContract.SearchSource, so a
 * component can get one through the instance get() or by calling the static get(module) directly.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SearchSource from ProvidersModule.provideEpgParser.
 */
public final class ProvidersModule_ProvideEpgParserFactory implements Factory<DataContract.SearchSource> {
  /**
   * The module whose provideEpgParser runs on every get(). The factory keeps no result between
   * calls, so each call returns whatever the module builds then.
   */
  private final ProvidersModule module;

  public ProvidersModule_ProvideEpgParserFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public DataContract.SearchSource get() {
    return get(module);
  }

  public static ProvidersModule_ProvideEpgParserFactory create(ProvidersModule module) {
    return new ProvidersModule_ProvideEpgParserFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static DataContract.SearchSource get(ProvidersModule module) {
    return Preconditions.checkNotNull(module.provideEpgParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
