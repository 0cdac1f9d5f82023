package com.lorranix.ngtv.ui.activity;

import com.lorranix.ngtv.contract.ActivityContract;
import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PinContract;
import com.lorranix.ngtv.platform.SchedulerProvider;

/**
 * Fills AuthActivity's package-private fields from the dependency graph. Each setter overwrites
 * without checks, so the last injection wins. injectMigrationManager sets the migration after an
 * app update (migrationManager), injectDialogActions the dialogs (dialogActions).
 */
public final class AuthActivityInjector {
  public static void injectDialogActions(AuthActivity instance, DialogContract.DialogActions dialogActions) {
    instance.dialogActions = dialogActions;
  }

  public static void injectAuthenticator(AuthActivity instance, ActivityContract.ActivityCallbacks authenticator) {
    instance.authenticator = authenticator;
  }

  public static void injectMigrationManager(AuthActivity instance, PinContract.PinGate migrationManager) {
    instance.migrationManager = migrationManager;
  }

  public static void injectSchedulers(AuthActivity instance, SchedulerProvider schedulers) {
    instance.schedulers = schedulers;
  }
}
