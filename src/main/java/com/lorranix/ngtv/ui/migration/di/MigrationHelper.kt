/*
 * Builds the auth screen's pin gate as a MigrationManager over the preference store and the
 * activity callbacks, and creates a new instance on every call.
 */
package com.lorranix.ngtv.ui.migration.di

import com.lorranix.ngtv.contract.ActivityContract.ActivityCallbacks
import com.lorranix.ngtv.contract.PinContract
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.ui.migration.MigrationManager

/**
 * The auth screen's pin gate: the migration that sets the default parental PIN after an update.
 */
class MigrationHelper {

    fun providePinGate(preferenceStore: PreferenceStore, authController: ActivityCallbacks): PinContract.PinGate =
        MigrationManager(preferenceStore, authController)
}
