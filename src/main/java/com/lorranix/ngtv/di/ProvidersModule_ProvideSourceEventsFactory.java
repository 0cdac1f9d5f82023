/*
 * Wraps ProvidersModule.provideSourceEvents as a Dagger Factory for SourceContracts.SourceEvents;
 * it needs nothing but the module itself.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.SourceContracts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SourceEvents from ProvidersModule.provideSourceEvents.
 */
public final class ProvidersModule_ProvideSourceEventsFactory implements Factory<SourceContracts.SourceEvents> {
  private final ProvidersModule module;

  public ProvidersModule_ProvideSourceEventsFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public SourceContracts.SourceEvents get() {
    // Delegates to the static get, so the instance path and the static path build the result the
    // same way. Nothing is cached, so each call reaches provideSourceEvents again.
    return get(module);
  }

  public static ProvidersModule_ProvideSourceEventsFactory create(ProvidersModule module) {
    return new ProvidersModule_ProvideSourceEventsFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SourceContracts.SourceEvents get(ProvidersModule module) {
    return Preconditions.checkNotNull(module.provideSourceEvents(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
