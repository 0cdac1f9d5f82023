/*
 * Drives the parental password dialog, either checking an entered password or setting a new one.
 * attachView subscribes to the stored password: an empty value asks the view for a new password,
 * and a non-empty one is cached and triggers a prompt. verifyPassword compares input with that
 * cached value, and cancel reports the action as refused. setRequestType and setChannelName should
 * be called before attachView, because the prompt text and channel name are read when the password
 * emits.
 */
package com.lorranix.ngtv.ui.parentalcontrol

import androidx.annotation.StringRes
import com.lorranix.ngtv.contract.PlayerContract.PlayerView
import com.lorranix.ngtv.contract.PlayerContract.PlayerView.ChannelAction
import com.lorranix.util.invokeIfNotNull
import io.reactivex.disposables.CompositeDisposable
import tv.hls.omegatv.boy.R

class ParentalControlPresenter(private val parentalControlManager: PlayerView) :
    ParentalControlContract.Presenter {

    private var view: ParentalControlContract.View? = null
    private var disposable: CompositeDisposable? = null
    private var storedPassword: String? = null
    private var requestType: ChannelAction? = null
    private var channelName: String? = null

    override fun attachView(parentalPasswordView: ParentalControlContract.View) {
        this.view = parentalPasswordView

        // Subscribing here, not earlier, means any emission finds the view already set.
        subscribeToPassword()
    }

    private fun subscribeToPassword() {
        disposable = CompositeDisposable()
        val subscribe = parentalControlManager.observePassword().subscribe { s: String? ->
            if (s.isNullOrEmpty()) {
                view?.showPasswordRequired()
            } else {
                storedPassword = s
                // The stored password is kept for verifyPassword, which is null until the first
                // non-empty emission.
                view?.showPasswordPrompt(resolvePromptResId(), channelName)
            }
        }
        disposable!!.add(subscribe)
    }

    override fun setRequestType(requestType: ChannelAction) {
        this.requestType = requestType
    }

    override fun setChannelName(channelName: String?) {
        this.channelName = channelName
    }

    /**
     * Clearing the view first means late emissions can't reach a dismissed dialog. The action is
     * then reported with false.
     */
    override fun cancel() {
        view = null
        disposable?.invokeIfNotNull()
        disposable = null
        parentalControlManager.onAction(requestType, channelName, false)
    }

    override fun changePassword(newPassword: String?, confirmPassword: String?) {
        var isSuccessful = true
        // Checks run in order: new password empty, then confirmation empty, then mismatch. Only
        // the first failure is shown.
        if (newPassword.isNullOrEmpty()) {
            view?.showSameNewPasswordError(R.string.error_enter_same_new_password)
            isSuccessful = false
        } else {
            if (confirmPassword.isNullOrEmpty()) {
                view?.showNewPasswordError(R.string.error_confirm_new_password)
                isSuccessful = false
            } else {
                // For example, "1234" and "1243" fail here with the confirm-password error, and
                // the password stays unchanged.
                if (newPassword != confirmPassword) {
                    view?.showNewPasswordError(R.string.error_confirm_password)
                    isSuccessful = false
                }
            }
        }

        if (isSuccessful) {
            parentalControlManager.setPassword(newPassword)
            view?.onPasswordChanged()
            view?.dismiss()
        }
    }

    override fun verifyPassword(pass: String?) {
        if (pass.isNullOrEmpty()) {
            view?.showMessage(R.string.enter_parent_control_password)
        } else {
            // The check is against the cached stored password.
            val isSuccessful = parentalControlManager.checkPassword(pass, storedPassword)

            if (isSuccessful) {
                // The dialog closes before onAction reports success, and onPasswordVerified is
                // signalled last.
                view?.dismiss()

                parentalControlManager.onAction(requestType, channelName, true)

                view?.onPasswordVerified()
            } else {
                view?.showMessage(R.string.error_incorrect_password)
            }
        }
    }

    @StringRes
    private fun resolvePromptResId(): Int {
        // A null requestType falls to the else branch and gives the generic prompt.
        when (requestType) {
            ChannelAction.Unblock -> return R.string.enter_parent_control_password_to_unblock_channel
            ChannelAction.Block -> return R.string.enter_parent_control_password_to_block_channel
            ChannelAction.Play -> return R.string.enter_parent_control_password_to_play_channel
            ChannelAction.ChangePlaylist -> return R.string.enter_parent_control_password_to_change_playlist
            else -> return R.string.enter_parent_control_password
        }
    }
}
