/*
 * Defines the two sides of the parental password dialog: a passive View that shows prompts, errors
 * and results, and a Presenter that takes user input and drives that View. Message arguments are
 * Android string resource ids.
 */
package com.lorranix.ngtv.ui.parentalcontrol

import com.lorranix.ngtv.contract.PlayerContract.PlayerView.ChannelAction

interface ParentalControlContract {

    interface View {

        fun showPasswordRequired()

        fun showMessage(message: Int)

        /**
         * The id argument is passed the channel name by the presenter, and it may be null.
         */
        fun showPasswordPrompt(resourceId: Int, id: String?)

        fun onPasswordChanged()

        fun showNewPasswordError(resourceId: Int)

        fun dismiss()

        fun showSameNewPasswordError(resourceId: Int)

        fun onPasswordVerified()
    }

    interface Presenter {

        /**
         * The chosen action picks the prompt text and is reported back when the dialog is
         * confirmed or cancelled.
         */
        fun setRequestType(action: ChannelAction)

        fun attachView(view: View)

        fun verifyPassword(password: String?)

        fun changePassword(newPassword: String?, confirmPassword: String?)

        fun setChannelName(channelName: String?)

        fun cancel()
    }


}
