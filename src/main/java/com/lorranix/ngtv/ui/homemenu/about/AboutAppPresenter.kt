/*
 * Fills the about view from the settings interactor, PlayStoreLauncher and string resources, and
 * sends the view's two actions to the navigator.
 */
package com.lorranix.ngtv.ui.homemenu.about

import android.net.Uri
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.lorranix.ngtv.platform.PlayStoreLauncher
import com.lorranix.ngtv.platform.ResourceHelper
import com.lorranix.ngtv.ui.homemenu.settings.SettingsContract
import com.lorranix.util.insertSeparator
import tv.hls.omegatv.boy.R

class AboutAppPresenter(
    private val settingsInteractor: SettingsContract.SettingsInteractor,
    private val activityRouter: ActivityNavigator,
    private val resourceProvider: ResourceHelper
) : AboutAppContract.Presenter() {

    override fun onViewAttached(view: AboutAppContract.View) {
        // The device id is passed through insertSeparator with 4 and " - " before display, and the
        // !! throws if that returns null.
        val username = settingsInteractor.getDeviceId().insertSeparator(4, " - ")!!
        view.showUsername(username)
        view.showVersion(PlayStoreLauncher.getVersion())

        // The privacy button stays in its layout state unless the URL resource has non-space text,
        // so openPrivacyPolicy is only reachable with a URL.
        if (resourceProvider.getString(R.string.url_privacy_policy).isNotBlank())
            view.showPrivacyPolicyButton()
    }

    override fun unbindView() {
        // The view reference is cleared before the base class detaches.
        setView(null)
        super.detachView()
    }

    override fun openPrivacyPolicy() {
        val privacyUrl = Uri.parse(resourceProvider.getString(R.string.url_privacy_policy))
        activityRouter.openWebUrl(privacyUrl)
    }

    override fun openGuide() {
        activityRouter.showGuide()
    }
}
