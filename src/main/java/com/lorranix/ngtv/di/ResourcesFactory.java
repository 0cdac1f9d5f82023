package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DialogContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DialogContract.DialogActions from AppModule.provideDialogManager(), which takes no
 * arguments. PlaybackPresenterFactory takes this type as input.
 */
public final class ResourcesFactory implements Factory<DialogContract.DialogActions> {
  private final AppModule module;

  public ResourcesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DialogContract.DialogActions get() {
    return get(module);
  }

  public static DialogContract.DialogActions get(AppModule module) {
    return proxyProvideDialogManager(module);
  }

  public static ResourcesFactory create(AppModule module) {
    return new ResourcesFactory(module);
  }

  /**
   * If provideDialogManager returns null, this throws NullPointerException.
   */
  public static DialogContract.DialogActions proxyProvideDialogManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDialogManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
