/*
 * Shows the login and activation dialogs on an activity in response to auth state callbacks, and
 * passes button presses and entered codes back to the presenter. The three dialogs are built
 * lazily on first use and share one currentDialog slot through showDialog, which dismisses the
 * previous dialog before showing the next. One disposable holds the subscription to the activation
 * view's code stream: onShowLoading disposes it, and showActivation subscribes again once it is
 * disposed. The button toggling in onRegister and onForgotPassword acts on whichever dialog is
 * current, not only the activation dialog.
 */
package com.lorranix.ngtv.auth.activation

import android.app.Activity
import android.view.View
import com.lorranix.ngdialogs.ButtonType
import com.lorranix.ngdialogs.DialogBuilder
import com.lorranix.ngdialogs.actions.getButton
import com.lorranix.ngdialogs.callbacks.onCloseRequest
import com.lorranix.ngdialogs.customview.getCustomView
import com.lorranix.ngdialogs.customview.setCustomView
import com.lorranix.ngdialogs.utils.applyCustomTitleStyle
import com.lorranix.ngdialogs.utils.applyDefaultTitleStyle
import com.lorranix.ngdialogs.utils.backgroundColor
import com.lorranix.ngtv.auth.contract.AuthContract
import com.lorranix.ngtv.auth.model.AuthError
import com.lorranix.ngtv.auth.model.AuthMessage
import com.lorranix.ngtv.auth.model.PromoInfo
import com.lorranix.ngtv.auth.model.hasDescription
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.hls.omegatv.boy.R

class AuthDialogView(val activity: Activity, val presenter: AuthContract.LoginCallbacks) :
    AuthContract.AuthStateListener {

    /**
     * Subscription to the activation code stream. It stays null until the activation dialog is
     * first built, is disposed by onShowLoading and is replaced by subscribeToCode.
     */
    private var disposable: Disposable? = null
    /**
     * The last dialog passed to showDialog. The dismiss calls and the button toggling in the state
     * callbacks act on it.
     */
    private var currentDialog: DialogBuilder? = null

    private val authErrorViewLazy = lazy { AuthErrorView(activity) }
    private val authErrorView by authErrorViewLazy

    /**
     * A second AuthErrorView, because a view can have only one parent and each dialog needs its
     * own.
     */
    private val serviceSuspendedViewLazy = lazy { AuthErrorView(activity) }
    private val serviceSuspendedView by serviceSuspendedViewLazy

    private val activationViewLazy = lazy { ActivationCodeView(activity) }
    private val activationView by activationViewLazy

    /**
     * The code subscription is made here, when the dialog is first built, and again by
     * showActivation once onShowLoading has disposed it.
     */
    private val activationDialogLazy = lazy {
        // Close requests and the cancel listener both call presenter.onFinish, so closing the
        // dialog by any of these routes has the same effect as the exit button.
        DialogBuilder(activity).apply {
            backgroundColor(R.color.black)
            title(R.string.dialog_auth_activation_tariff)
            setCustomView(view = activationView, scrollable = true)
            setNegativeButton(R.string.exit) { presenter.onFinish() }
            setPositiveButton(R.string.watch_promo) { presenter.onStart() }
            onCloseRequest { presenter.onFinish() }
            setCancelable(false)
            setOnCancelListener { presenter.onFinish() }
        }
            .also { subscribeToCode(activationView.observable) }
    }
    private val activationDialog by activationDialogLazy


    /**
     * Retry calls presenter.onCancel and exit calls presenter.onFinish. The retry button gets the
     * initial focus.
     */
    private val errorDialogLazy = lazy {
        DialogBuilder(activity).apply {
            title(R.string.error)

            backgroundColor(android.R.color.black)
            setCustomView(view = authErrorView)
            setPositiveButton(R.string.retry) { presenter.onCancel() }
            setNegativeButton(R.string.exit) { presenter.onFinish() }
            onCloseRequest { presenter.onFinish() }
            focusButton(ButtonType.POSITIVE)
            setCancelable(false)
        }
    }
    private val errorDialog by errorDialogLazy

    private val serviceSuspendedDialogLazy = lazy {
        DialogBuilder(activity).apply {
            title(R.string.service_suspended)

            backgroundColor(android.R.color.black)
            setCustomView(view = serviceSuspendedView)
            setPositiveButton(R.string.watch_promo) { presenter.onStart() }
            setNegativeButton(R.string.exit) { presenter.onFinish() }
            onCloseRequest { presenter.onFinish() }
            setCancelable(false)
        }
    }
    private val serviceSuspendedDialog by serviceSuspendedDialogLazy

    /**
     * Dismisses the visible dialog and stops forwarding codes. The dialog objects stay cached, so
     * a later showActivation reuses the same activation dialog and subscribes again.
     */
    override fun onShowLoading() {
        currentDialog?.dismiss()
        disposable?.dispose()
    }

    override fun onHideLoading() {
        currentDialog?.dismiss()
    }

    /**
     * While a code is being registered, both buttons of the current dialog are disabled and the
     * activation window is replaced by a progress indicator. onForgotPassword undoes each of these
     * steps.
     */
    override fun onRegister() {
        currentDialog?.apply {
            getButton(ButtonType.POSITIVE).apply {
                isFocusable = false
                isEnabled = false
            }
            getButton(ButtonType.NEGATIVE).apply {
                isFocusable = false
                isEnabled = false
            }
        }

        activationView.setActivateWindowVisibility(View.GONE)
        activationView.setProgressVisibility(View.VISIBLE)
    }

    override fun onForgotPassword() {
        activationView.setProgressVisibility(View.GONE)
        activationView.setActivateWindowVisibility(View.VISIBLE)
        currentDialog?.apply {
            getButton(ButtonType.POSITIVE).apply {
                isFocusable = true
                isEnabled = true
            }
            getButton(ButtonType.NEGATIVE).apply {
                isFocusable = true
                isEnabled = true
            }
        }
    }

    override fun showActivation(
        tariff: PromoInfo?,
        company: AuthMessage?,
        uniq: String,
        watchSupport: Boolean
    ) {
        // The first access builds the activation dialog, and building it subscribes. The check
        // below therefore only subscribes again after a dispose; a null disposable makes the check
        // false.
        showDialog(activationDialog)
        if (disposable?.isDisposed == true) subscribeToCode(activationView.observable)
        // The promo button is hidden when watchSupport is false and shown again when a later call
        // passes true.
        activationDialog.getButton(ButtonType.POSITIVE).visibility =
            if (watchSupport) View.VISIBLE else View.GONE
        // Resets the progress state and the disabled buttons that onRegister may have left behind.
        onForgotPassword()

        activationView.setCompany(company)
        // A missing tariff shows 0 days left.
        activationView.setDaysLeft(tariff?.expired ?: 0)
        activationView.setUniq(uniq)
    }

    override fun showOperatorError(
        tariff: PromoInfo?,
        company: AuthMessage?,
        uniq: String,
        watchSupport: Boolean
    ) {
         showDialog(serviceSuspendedDialog)
        // The text and visibility are set again on every call, because the dialog instance is
        // reused.
        serviceSuspendedDialog.getButton(ButtonType.POSITIVE).run {
            setText(R.string.watch_promo)
            visibility = if (watchSupport) View.VISIBLE else View.GONE
        }
        serviceSuspendedView.setCompany(company)
        serviceSuspendedView.setErrorMessage(activity.resources.getString(R.string.contact_your_operator))
        serviceSuspendedView.setUniq(uniq)
        // Focus moves to the promo button once the view has been filled.
        serviceSuspendedDialog.getButton(ButtonType.POSITIVE).requestFocus()
    }

    override fun onAuthError(authError: AuthError) {
        showDialog(errorDialog)

        authError.let {
            val error = it.titleError
            // A non-null titleError replaces the title text and applies the custom style.
            // Otherwise only the default style is applied, and the title text stays as it was.
            if (error != null) {
                errorDialog.title(text = error)
                errorDialog.applyCustomTitleStyle()
            } else {
                errorDialog.applyDefaultTitleStyle()
            }

            // Hides the error view when the error has no description, so the dialog shows only its
            // title and buttons.
            errorDialog.getCustomView()?.run {
                visibility = if (it.hasDescription()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        authErrorView.bind(authError)
    }

    /**
     * This callback and the two below only change the message inside the activation view. None of
     * them switches dialogs or changes the buttons.
     */
    override fun onBack() {
        activationView.showInvalidError()
    }

    override fun onRetry() {
        activationView.showExpiredError()
    }

    override fun onClose() {
        activationView.showLimitError()
    }

    private fun showDialog(dialog: DialogBuilder) {
        // Nothing is shown on a finishing activity, and currentDialog keeps its previous value.
        if (activity.isFinishing) return
        // Asking again for the dialog that is already showing does nothing, which avoids
        // dismissing and re-showing it.
        if (currentDialog == dialog && currentDialog?.isShowing == true)
            return
        currentDialog?.dismiss()
        currentDialog = dialog
        currentDialog?.show()
    }

    // Forwards each entered activation code to the presenter on the main thread.
    private fun subscribeToCode(codes: Observable<String>) {
        // Disposing first keeps at most one code subscription alive, so each entered code reaches
        // the presenter only once.
        disposable?.dispose()
        disposable = codes
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { presenter.onFailure(it) }
    }
}
