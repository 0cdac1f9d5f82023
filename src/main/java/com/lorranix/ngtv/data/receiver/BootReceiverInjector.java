/*
 * Static setters that the injection code uses to fill BootReceiver's package-private fields; each
 * stores the given reference.
 */
package com.lorranix.ngtv.data.receiver;

import com.lorranix.ngtv.LifecycleMonitor;
import com.lorranix.ngtv.contract.PreferencesContract;

public final class BootReceiverInjector {
  public static void injectSettings(BootReceiver bootReceiver, PreferencesContract.ParentalFlags settings) {
    bootReceiver.settings = settings;
  }

  public static void injectSession(BootReceiver bootReceiver, LifecycleMonitor session) {
    bootReceiver.session = session;
  }
}
