/*
 * Turns a SystemVolumeController into the VolumeController interface by passing it to
 * AppModule.bindVolumeController. On each get(), the controller is first resolved from
 * volumeProvider, then the module is called and its result is checked for null. Nothing built here
 * is kept, so both steps run again on every call.
 */
package com.lorranix.ngtv.di;

import com.lorranix.player.volume.SystemVolumeController;
import com.lorranix.player.volume.VolumeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies VolumeController by passing a SystemVolumeController to AppModule.bindVolumeController.
 * AppModule_ProvideVolumeManagerFactory produces that input type, and
 * AppModule_ProvideDpadVolumeControllerFactory consumes this output.
 */
public final class AppModule_BindVolumeControllerFactory implements Factory<VolumeController> {
  private final AppModule module;

  /**
   * This is called once per get(). An exception thrown here propagates before bindVolumeController
   * is ever reached.
   */
  private final Provider<SystemVolumeController> volumeProvider;

  public AppModule_BindVolumeControllerFactory(AppModule module, Provider<SystemVolumeController> volumeProvider) {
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

  /**
   * Does the same as the constructor. Neither argument is checked here, so a null module only
   * fails when get() runs.
   */
  public static AppModule_BindVolumeControllerFactory create(AppModule module,
      Provider<SystemVolumeController> volumeProvider) {
    return new AppModule_BindVolumeControllerFactory(module, volumeProvider);
  }

  /**
   * If bindVolumeController returns null, this fails with NullPointerException.
   */
  public static VolumeController get(AppModule module,
      SystemVolumeController systemVolumeController) {
    // The message string is the text carried by the NullPointerException raised when the module
    // returns null.
    return Preconditions.checkNotNull(module.bindVolumeController(systemVolumeController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
