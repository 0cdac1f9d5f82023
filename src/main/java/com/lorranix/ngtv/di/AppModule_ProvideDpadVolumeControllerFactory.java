/*
 * Wraps a VolumeController into a VolumeKeyHandler through AppModule.provideDpadVolumeController.
 * get() resolves the controller, hands it to the module, and fails if the module returns null. The
 * factory holds only the module and the controller provider, so nothing it builds is reused from
 * one call to the next.
 */
package com.lorranix.ngtv.di;

import com.lorranix.player.volume.VolumeController;
import com.lorranix.player.volume.VolumeKeyHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies VolumeKeyHandler by wrapping a VolumeController through
 * AppModule.provideDpadVolumeController. AppModule_BindVolumeControllerFactory produces that input
 * type, and AppModule_ProvideRemoteKeyControllerFactory consumes this output.
 */
public final class AppModule_ProvideDpadVolumeControllerFactory implements Factory<VolumeKeyHandler> {
  private final AppModule module;

  /**
   * Whatever this provider returns, including null, is passed to the module as it is. Only the
   * handler the module returns is null-checked.
   */
  private final Provider<VolumeController> volumeControllerProvider;

  public AppModule_ProvideDpadVolumeControllerFactory(AppModule module,
      Provider<VolumeController> volumeControllerProvider) {
    this.module = module;
    this.volumeControllerProvider = volumeControllerProvider;
  }

  @Override
  public VolumeKeyHandler get() {
    return get(module, volumeControllerProvider);
  }

  public static VolumeKeyHandler get(AppModule module,
      Provider<VolumeController> volumeControllerProvider) {
    // The VolumeController is resolved again on each call.
    return get(module, volumeControllerProvider.get());
  }

  /**
   * Equivalent to the constructor. Neither argument is validated until get() runs.
   */
  public static AppModule_ProvideDpadVolumeControllerFactory create(AppModule module,
      Provider<VolumeController> volumeControllerProvider) {
    return new AppModule_ProvideDpadVolumeControllerFactory(module, volumeControllerProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static VolumeKeyHandler get(AppModule module, VolumeController volumeController) {
    // The message string is the text of the NullPointerException thrown when the handler is null.
    return Preconditions.checkNotNull(module.provideDpadVolumeController(volumeController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
