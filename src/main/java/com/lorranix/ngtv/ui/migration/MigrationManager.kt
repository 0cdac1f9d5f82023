/*
 * Runs a one-time upgrade step that records the current version code in preferences and, if no
 * parental password is stored, writes a default one. needsMigration and migrate both rely on the
 * same stored-version comparison. Once migrate has run, later calls find the stored version equal
 * to VERSION_CODE and do nothing.
 */
package com.lorranix.ngtv.ui.migration

import com.lorranix.ngtv.contract.ActivityContract.ActivityCallbacks
import com.lorranix.ngtv.contract.PinContract
import com.lorranix.ngtv.data.preferences.PreferenceStore
import com.lorranix.ngtv.domain.analytics.Logger
import io.reactivex.Completable

/*
Здесь проверяем, обновилось ли приложение; если да и пароль родительского контроля не задан, ставим стандартный
 */
class MigrationManager(
    private val sharedPrefManager: PreferenceStore,
    private val authenticator: ActivityCallbacks
) : PinContract.PinGate {

    companion object {
        /**
         * Any stored app version below this value counts as needing migration. Raising it makes
         * the step run again on devices that stored an older number.
         */
        private const val VERSION_CODE = 126007
        private const val DEFAULT_PASSWORD = "9afc32a8bc3ebcc1ee80d56a0f01938e3021a3430fa441f139afd11e798b81d7"
    }

    /**Возвращает true, если нужна миграция */
    override fun needsMigration(): Boolean {
        return isMigrationNeeded()
    }

    /*Если версия приложения обновилась, запоминаем новую версию и при отсутствии пароля ставим стандартный */
    override fun migrate(): Completable {
        return Completable
            .fromCallable {
                if (isMigrationNeeded()) {
                    Logger.debug("MigrationManager", "start migration")

                    // The version is saved before the password check, so a failure while setting
                    // the password still leaves the step marked as done.
                    markMigrated()
                    if(isPasswordMissing()) {
                        Logger.debug("MigrationManager", "setDefaultPassword")
                        sharedPrefManager.setParentPassword(DEFAULT_PASSWORD)
                    }
                }
            }
    }

    private fun markMigrated() {
        sharedPrefManager.setAppVersion(VERSION_CODE)
    }

    private fun isMigrationNeeded(): Boolean {
        // A stored 126006 gives true; a stored 126007 or higher gives false.
        return VERSION_CODE > sharedPrefManager.getAppVersion()
    }

    private fun isPasswordMissing(): Boolean {
        // A null password falls through the elvis to true, and an empty or whitespace-only one
        // also gives true.
        return sharedPrefManager.getParentPassword()?.isNullOrBlank() ?: true
    }
}
