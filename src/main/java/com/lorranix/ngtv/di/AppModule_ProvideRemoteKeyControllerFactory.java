/*
 * Builds the RemoteKeyHandler by passing three resolved dependencies to
 * AppModule.provideRemoteKeyController. The instance get() hands the providers to a static get,
 * which resolves them and calls the static get that invokes the module and rejects null. The class
 * comment above lists the upstream types. Apart from the module and the three providers, the
 * factory stores nothing.
 */
package com.lorranix.ngtv.di;

import com.lorranix.device.DeviceConfigLoader;
import com.lorranix.ngtv.contract.PlaybackNavigator;
import com.lorranix.ngtv.domain.playback.RemoteKeyHandler;
import com.lorranix.player.volume.VolumeKeyHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies RemoteKeyHandler from AppModule.provideRemoteKeyController. It takes a
 * PlaybackNavigator, the VolumeKeyHandler from the volume chain, and a DeviceConfigLoader. Nothing
 * is kept between calls.
 */
public final class AppModule_ProvideRemoteKeyControllerFactory implements Factory<RemoteKeyHandler> {
  private final AppModule module;

  /**
   * Supplies the PlaybackNavigator, which the module receives as its clock parameter.
   */
  private final Provider<PlaybackNavigator> clockProvider;

  /**
   * Supplies the VolumeKeyHandler, which the module receives as its volume parameter.
   */
  private final Provider<VolumeKeyHandler> volumeProvider;

  /**
   * Supplies the DeviceConfigLoader, which the module receives as its analytics parameter.
   */
  private final Provider<DeviceConfigLoader> analyticsProvider;

  /**
   * The three provider types differ, so the compiler rejects any swap of these arguments.
   */
  public AppModule_ProvideRemoteKeyControllerFactory(AppModule module,
      Provider<PlaybackNavigator> clockProvider,
      Provider<VolumeKeyHandler> volumeProvider,
      Provider<DeviceConfigLoader> analyticsProvider) {
    this.module = module;
    this.clockProvider = clockProvider;
    this.volumeProvider = volumeProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RemoteKeyHandler get() {
    return get(module, clockProvider, volumeProvider, analyticsProvider);
  }

  public static RemoteKeyHandler get(AppModule module,
      Provider<PlaybackNavigator> clockProvider,
      Provider<VolumeKeyHandler> volumeProvider,
      Provider<DeviceConfigLoader> analyticsProvider) {
    // The three providers are called in argument order. A throw from an earlier one means the
    // later ones are never called.
    return get(module, clockProvider.get(), volumeProvider.get(), analyticsProvider.get());
  }

  public static AppModule_ProvideRemoteKeyControllerFactory create(AppModule module,
      Provider<PlaybackNavigator> clockProvider,
      Provider<VolumeKeyHandler> volumeProvider,
      Provider<DeviceConfigLoader> analyticsProvider) {
    // Forwards to the constructor with the same argument order and performs no validation.
    return new AppModule_ProvideRemoteKeyControllerFactory(module, clockProvider, volumeProvider, analyticsProvider);
  }

  /**
   * If provideRemoteKeyController returns null, this throws NullPointerException.
   */
  public static RemoteKeyHandler get(AppModule module, PlaybackNavigator clock,
      VolumeKeyHandler volume, DeviceConfigLoader analytics) {
    // The navigator, handler and loader are not checked here. A null among them reaches
    // provideRemoteKeyController unchanged, and only its result is checked.
    return Preconditions.checkNotNull(module.provideRemoteKeyController(clock, volume, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
