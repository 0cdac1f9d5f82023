/*
 * Injects its presenter from the application component and inflates the PIN layout. The OK button
 * sends either the entered PIN or a new PIN with its confirmation, depending on the prompt the
 * presenter last asked for. The request type and channel name reach the presenter before
 * attachView, so the presenter can choose the prompt as soon as it has the view. Presenter
 * callbacks only switch field visibility and texts, and they find views through a null-safe
 * lookup.
 */
package com.lorranix.ngtv.ui.parentalcontrol

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.contract.PlayerContract.PlayerView.ChannelAction
import com.lorranix.ngtv.domain.playback.Toaster
import javax.inject.Inject
import tv.hls.omegatv.boy.R

/**
 * The PIN prompt that ParentalControlManager opens (arguments "requestType" and "channelName").
 * It asks for the PIN, or, when none is stored yet, for a new one twice. Cancel and Back answer
 * the request with false.
 */
class ParentalDialogFragment : DialogFragment(), ParentalControlContract.View {

    @Inject
    lateinit var presenter: ParentalControlContract.Presenter

    /**
     * Set by showPasswordRequired and cleared by showPasswordPrompt; it decides which fields OK
     * sends to the presenter.
     */
    private var settingPassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity.applicationContext as NGTVApplication).getAppComponent().injectParentalDialogFragment(this)
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme; only the title bar is dropped.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_parental_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.dialog_parental_btn_ok).setOnClickListener {
            // In new-PIN mode both new fields go to changePassword for comparison; otherwise only
            // the single PIN field goes to verifyPassword.
            if (settingPassword) presenter.changePassword(text(R.id.dialog_parental_et_new_pin), text(R.id.dialog_parental_et_confirm_pin))
            else presenter.verifyPassword(text(R.id.dialog_parental_et_pin))
        }
        // cancel() goes through onCancel, so the Cancel button notifies the presenter just as the
        // Back key does.
        view.findViewById<View>(R.id.dialog_parental_btn_cancel).setOnClickListener { dialog?.cancel() }
        // The opener must supply both arguments; a missing requestType makes this cast throw.
        presenter.setRequestType(arguments.getSerializable("requestType") as ChannelAction)
        presenter.setChannelName(arguments.getString("channelName"))
        // Attached last, so the presenter already knows the request and channel when it first
        // calls back into the view.
        presenter.attachView(this)
    }

    override fun onCancel(dialog: DialogInterface?) {
        presenter.cancel()
        super.onCancel(dialog)
    }

    override fun showPasswordRequired() {
        settingPassword = true
        show(R.id.dialog_parental_et_pin, false)
        show(R.id.dialog_parental_et_new_pin, true)
        show(R.id.dialog_parental_et_confirm_pin, true)
        find<TextView>(R.id.dialog_parental_tv_prompt)?.setText(R.string.parental_password_required)
    }

    override fun showPasswordPrompt(resourceId: Int, id: String?) {
        settingPassword = false
        show(R.id.dialog_parental_et_pin, true)
        show(R.id.dialog_parental_et_new_pin, false)
        show(R.id.dialog_parental_et_confirm_pin, false)
        // The prompt string is formatted with id as its argument, for example the channel name.
        find<TextView>(R.id.dialog_parental_tv_prompt)?.text = getString(resourceId, id)
    }

    override fun showMessage(message: Int) {
        // Each message replaces the previous one in the single error line.
        find<TextView>(R.id.dialog_parental_tv_error)?.setText(message)
    }

    /**
     * Shares the error line with showMessage, so the latest error is the one shown.
     */
    override fun showNewPasswordError(resourceId: Int) = showMessage(resourceId)

    override fun showSameNewPasswordError(resourceId: Int) = showMessage(resourceId)

    override fun onPasswordChanged() {
        Toaster.showEvent("NEW_PASSWORD_SAVED")
    }

    // The presenter has dismissed the prompt and answered the request already.
    override fun onPasswordVerified() {}

    private fun show(id: Int, visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden PIN fields take up no space in the layout.
        find<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun text(id: Int) = find<EditText>(id)?.text.toString()

    // The presenter outlives the prompt and may still call it once its view is gone.
    private fun <T : View> find(id: Int): T? = view?.findViewById(id)
}
