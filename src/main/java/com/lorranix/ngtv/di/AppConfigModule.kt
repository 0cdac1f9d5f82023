/*
 * Supplies an AppConfig built from three fixed boolean flags.
 */
package com.lorranix.ngtv.di

import com.lorranix.ngtv.AppConfig

class AppConfigModule {

    fun provideAppConfig(): AppConfig =
        AppConfig(true, true, false)
}
