/*
 * Dagger factory that hands the auth screen a PinGate. get() passes its providers to
 * provideInstance, which resolves them. proxyProvidePinGate then calls
 * MigrationHelper.providePinGate with the two values and turns a null result into a
 * NullPointerException.
 */
package com.lorranix.ngtv.ui.migration.di;

import com.lorranix.ngtv.contract.ActivityContract.ActivityCallbacks;
import com.lorranix.ngtv.contract.PinContract;
import com.lorranix.ngtv.data.preferences.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the auth screen's PinGate, built through MigrationHelper.providePinGate. Both
 * dependencies are fetched on each get(), and nothing is cached here.
 */
public final class MigrationHelper_ProvidePinGateFactory implements Factory<PinContract.PinGate> {
  private final MigrationHelper module;

  /**
   * Resolved first on each build, before the activity callbacks.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<ActivityCallbacks> authControllerProvider;

  public MigrationHelper_ProvidePinGateFactory(MigrationHelper module,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<ActivityCallbacks> authControllerProvider) {
    this.module = module;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public PinContract.PinGate get() {
    return provideInstance(module, preferenceStoreProvider, authControllerProvider);
  }

  public static PinContract.PinGate provideInstance(MigrationHelper module,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<ActivityCallbacks> authControllerProvider) {
    // The preference store is resolved before the activity callbacks, in the parameter order of
    // providePinGate.
    return proxyProvidePinGate(module, preferenceStoreProvider.get(), authControllerProvider.get());
  }

  public static MigrationHelper_ProvidePinGateFactory create(MigrationHelper module,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<ActivityCallbacks> authControllerProvider) {
    // Builds a factory with the same module and providers; no dependency is resolved at this
    // point.
    return new MigrationHelper_ProvidePinGateFactory(module, preferenceStoreProvider, authControllerProvider);
  }

  public static PinContract.PinGate proxyProvidePinGate(MigrationHelper instance,
      PreferenceStore preferenceStore, ActivityCallbacks authController) {
    // The shown providePinGate returns a newly constructed MigrationManager, which is never null,
    // so this check passes for that module.
    return Preconditions.checkNotNull(instance.providePinGate(preferenceStore, authController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
