package com.lorranix.ngtv.ui.activity;

import com.lorranix.ngtv.contract.ActivityContract;
import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PinContract;
import com.lorranix.ngtv.platform.SchedulerProvider;

/**
 * Fills AuthActivity's package-private fields from the dependency graph. Each setter overwrites
 * without checks, so the last injection wins. injectLoginManager sets the pin gate (loginManager),
 * injectDialogActions the dialogs (errorHandler).
 */
public final class AuthActivityInjector {
  public static void injectDialogActions(AuthActivity instance, DialogContract.DialogActions errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectDataLoader(AuthActivity instance, ActivityContract.ActivityCallbacks dataLoader) {
    instance.dataLoader = dataLoader;
  }

  public static void injectLoginManager(AuthActivity instance, PinContract.PinGate loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectSchedulers(AuthActivity instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
