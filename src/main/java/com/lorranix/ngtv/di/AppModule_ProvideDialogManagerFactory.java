/*
 * Wraps the argument-free AppModule.provideDialogManager as a Dagger Factory of
 * DialogContract.DialogActions. get() goes through get(module) to proxyProvideDialogManager, which
 * calls the module and checks the result.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DialogContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DialogContract.DialogActions from AppModule.provideDialogManager(), which takes no
 * arguments. AppModule_ProvidePermissionHostFactory takes this type as input.
 */
public final class AppModule_ProvideDialogManagerFactory implements Factory<DialogContract.DialogActions> {
  /**
   * This is the factory's only state. A null module shows up as a NullPointerException at the
   * first get(), not at construction.
   */
  private final AppModule module;

  public AppModule_ProvideDialogManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DialogContract.DialogActions get() {
    return get(module);
  }

  /**
   * There are no dependencies to resolve, so this only forwards to proxyProvideDialogManager.
   */
  public static DialogContract.DialogActions get(AppModule module) {
    return proxyProvideDialogManager(module);
  }

  public static AppModule_ProvideDialogManagerFactory create(AppModule module) {
    return new AppModule_ProvideDialogManagerFactory(module);
  }

  /**
   * If provideDialogManager returns null, this throws NullPointerException.
   */
  public static DialogContract.DialogActions proxyProvideDialogManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDialogManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
