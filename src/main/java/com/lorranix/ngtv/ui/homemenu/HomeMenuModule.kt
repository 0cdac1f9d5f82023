/*
 * Factory for home menu presenters, where each call builds a new instance and passes its arguments
 * straight to the constructor. The home menu presenter takes nothing, the parental control
 * presenter takes the parental control manager, and the about screen presenter takes the settings
 * interactor, navigator and resource helper. Keeping these presenters and wiring them to views is
 * left to the callers.
 */
package com.lorranix.ngtv.ui.homemenu

import com.lorranix.ngtv.domain.playback.ParentalControlManager
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.ui.homemenu.about.AboutAppContract
import com.lorranix.ngtv.ui.homemenu.about.AboutAppPresenter
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlContract
import com.lorranix.ngtv.ui.homemenu.parental.SettingParentalControlPresenter
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract

class HomeMenuModule {

    fun createHomeMenuPresenter(): HomeMenuContract.HomeMenuPresenter {
        return HomeMenuPresenterImpl()
    }

    fun createParentalControlPresenter(parentalControlManager: ParentalControlManager): SettingParentalControlContract.Presenter {
        return SettingParentalControlPresenter(parentalControlManager)
    }

    fun createAboutAppPresenter(
        settingsInteractor: SettingsContract.SettingsInteractor,
        activityRouter: ActivityNavigator,
        resourceProvider: ResourceHelper
    ): AboutAppContract.Presenter {
        return AboutAppPresenter(settingsInteractor, activityRouter, resourceProvider)
    }
}
