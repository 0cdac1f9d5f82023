package com.lorranix.ngtv.ui.activity;

import com.lorranix.ngtv.contract.ActivityContract;
import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PinContract;
import com.lorranix.ngtv.platform.SchedulerProvider;

/**
 * Fills AuthActivity's package-private fields from the dependency graph. Each setter overwrites
 * without checks, so the last injection wins.
 */
public final class AuthActivityInjector {
  public static void setErrorHandler(AuthActivity instance, DialogContract.DialogActions errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void setDataLoader(AuthActivity instance, ActivityContract.ActivityCallbacks dataLoader) {
    instance.dataLoader = dataLoader;
  }

  public static void setLoginManager(AuthActivity instance, PinContract.PinGate loginManager) {
    instance.loginManager = loginManager;
  }

  public static void setSchedulers(AuthActivity instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
