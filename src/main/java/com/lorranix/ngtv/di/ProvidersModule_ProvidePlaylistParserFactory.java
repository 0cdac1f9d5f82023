/*
 * Wraps ProvidersModule.providePlaylistParser as a Dagger Factory for
 * ChannelsContract.ChannelSearch. Both the instance get() and a factory made by create() lead to
 * the static get(module), which makes the only call into the module.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.ChannelsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ChannelSearch from ProvidersModule.providePlaylistParser.
 */
public final class ProvidersModule_ProvidePlaylistParserFactory implements Factory<ChannelsContract.ChannelSearch> {
  private final ProvidersModule module;

  public ProvidersModule_ProvidePlaylistParserFactory(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public ChannelsContract.ChannelSearch get() {
    return get(module);
  }

  public static ProvidersModule_ProvidePlaylistParserFactory create(ProvidersModule module) {
    return new ProvidersModule_ProvidePlaylistParserFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static ChannelsContract.ChannelSearch get(ProvidersModule module) {
    // Runs providePlaylistParser afresh on every call. No instance is cached here, so two requests
    // share an object only if the module returns a shared one.
    return Preconditions.checkNotNull(module.providePlaylistParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
