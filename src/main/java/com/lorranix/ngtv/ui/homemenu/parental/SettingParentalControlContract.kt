/*
 * The presenter answers changePassword with either View.showError, passing a string resource id,
 * or View.onPasswordChanged. showCurrentPasswordField reflects whether a PIN is already stored.
 */
package com.lorranix.ngtv.ui.homemenu.parental

import androidx.annotation.StringRes

/**
 * The parental control page: sets the PIN, or changes it after the current one is entered.
 */
interface SettingParentalControlContract {

    interface View {
        fun showCurrentPasswordField(visible: Boolean)
        fun showError(@StringRes message: Int)
        fun onPasswordChanged()
    }

    interface Presenter {
        fun attachView(view: View)
        fun detachView()
        fun changePassword(currentPass: String?, newPass: String?, confirmPass: String?)
    }
}
