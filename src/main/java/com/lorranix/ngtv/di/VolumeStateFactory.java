package com.lorranix.ngtv.di;

import com.lorranix.player.volume.SystemVolumeController;
import com.lorranix.player.volume.VolumeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies VolumeController by passing a SystemVolumeController to AppModule.bindVolumeController.
 * VolumeControllerFactory produces that input type, and VolumeFactory consumes this output.
 */
public final class VolumeStateFactory implements Factory<VolumeController> {
  private final AppModule module;

  private final Provider<SystemVolumeController> volumeProvider;

  public VolumeStateFactory(AppModule module, Provider<SystemVolumeController> volumeProvider) {
    this.module = module;
    this.volumeProvider = volumeProvider;
  }

  @Override
  public VolumeController get() {
    return get(module, volumeProvider);
  }

  public static VolumeController get(AppModule module,
      Provider<SystemVolumeController> volumeProvider) {
    return get(module, volumeProvider.get());
  }

  public static VolumeStateFactory create(AppModule module,
      Provider<SystemVolumeController> volumeProvider) {
    return new VolumeStateFactory(module, volumeProvider);
  }

  /**
   * If bindVolumeController returns null, this fails with NullPointerException.
   */
  public static VolumeController get(AppModule module,
      SystemVolumeController systemVolumeController) {
    return Preconditions.checkNotNull(module.bindVolumeController(systemVolumeController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
