/*
 * Dialog bodies implement this; BaseStateView switches a progress bar against an error icon and
 * message.
 */
package com.lorranix.ngtv.ui.dialog

import androidx.annotation.DrawableRes

/**
 * A dialog body that shows a request's state: progress, or an error with its message and icon.
 */
interface StateView {
    fun showProgress()

    fun showError()

    fun showMessage(message: String, @DrawableRes icon: Int)

    fun showException(error: Throwable)
}
