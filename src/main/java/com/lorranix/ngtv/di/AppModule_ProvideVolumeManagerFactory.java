/*
 * Produces the SystemVolumeController, which AppModule_BindVolumeControllerFactory accepts through
 * its own Provider of this type. Each get() resolves a Context, passes it to
 * AppModule.provideVolumeManager, and refuses a null result. Only the module and the Context
 * provider are stored.
 */
package com.lorranix.ngtv.di;

import android.content.Context;

import com.lorranix.player.volume.SystemVolumeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SystemVolumeController from AppModule.provideVolumeManager, using the Context from
 * contextProvider. No instance is kept, so every get() asks the module again.
 */
public final class AppModule_ProvideVolumeManagerFactory implements Factory<SystemVolumeController> {
  private final AppModule module;

  /**
   * Resolved once per get(), before the module runs. A failure here means no controller is
   * requested.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideVolumeManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemVolumeController get() {
    return get(module, contextProvider);
  }

  public static SystemVolumeController get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  public static AppModule_ProvideVolumeManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideVolumeManagerFactory(module, contextProvider);
  }

  /**
   * If provideVolumeManager returns null, this fails with NullPointerException.
   */
  public static SystemVolumeController get(AppModule module, Context context) {
    // The Context reaches provideVolumeManager unchecked. Only the returned controller is
    // null-checked.
    return Preconditions.checkNotNull(module.provideVolumeManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
