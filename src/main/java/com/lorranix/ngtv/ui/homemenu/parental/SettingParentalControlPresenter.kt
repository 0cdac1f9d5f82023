/*
 * Checks the PIN form against the PIN last seen from observePassword and, when every check passes,
 * saves the new PIN and tells the view. attachView subscribes, and each emission both records the
 * stored value and shows or hides the current-PIN field. detachView drops the subscription and the
 * view.
 */
package com.lorranix.ngtv.ui.homemenu.parental

import com.lorranix.ngtv.contract.PlayerContract.PlayerView
import com.lorranix.util.invokeIfNotNull
import io.reactivex.disposables.Disposable
import tv.hls.omegatv.boy.R

/**
 * Stores a new PIN through the parental PlayerView (which keeps its hash). When a PIN is stored,
 * the current one must be entered first; the new one must be entered twice alike.
 */
class SettingParentalControlPresenter(private val parentalControlManager: PlayerView) :
    SettingParentalControlContract.Presenter {

    private var view: SettingParentalControlContract.View? = null
    private var disposable: Disposable? = null
    /**
     * Null or empty means no PIN is set, so changePassword skips the current-PIN check.
     */
    private var storedPassword: String? = null

    override fun attachView(view: SettingParentalControlContract.View) {
        this.view = view
        disposable.invokeIfNotNull()
        disposable = parentalControlManager.observePassword().subscribe { s: String? ->
            storedPassword = s
            view.showCurrentPasswordField(!s.isNullOrEmpty())
        }
    }

    override fun detachView() {
        disposable.invokeIfNotNull()
        disposable = null
        view = null
    }

    override fun changePassword(currentPass: String?, newPass: String?, confirmPass: String?) {
        // Checks run in order and the first failure wins. With stored "1234", current "1234", new
        // "5555" and confirm "5556", only the last check fails, giving error_confirm_password.
        val error = when {
            !storedPassword.isNullOrEmpty() && !parentalControlManager.checkPassword(currentPass, storedPassword) ->
                R.string.error_incorrect_password
            newPass.isNullOrEmpty() -> R.string.error_enter_same_new_password
            confirmPass.isNullOrEmpty() -> R.string.error_confirm_new_password
            newPass != confirmPass -> R.string.error_confirm_password
            else -> null
        }
        if (error != null) {
            view?.showError(error)
        } else {
            parentalControlManager.setPassword(newPass)
            view?.onPasswordChanged()
        }
    }
}
