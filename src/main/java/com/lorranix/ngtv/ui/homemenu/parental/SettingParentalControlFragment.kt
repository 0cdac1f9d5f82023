/*
 * Hosts the PIN form inside the home menu and forwards it to the injected presenter, which calls
 * back to show or hide the current-PIN field, show an error or clear the form. The presenter is
 * attached in onViewCreated and detached in onDestroyView.
 */
package com.lorranix.ngtv.ui.homemenu.parental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.domain.playback.Toaster
import com.lorranix.ngtv.ui.homemenu.BaseHomeMenuFragment
import javax.inject.Inject
import tv.hls.omegatv.boy.R

/**
 * The home menu's parental control page: the current PIN (when one is set), the new PIN twice and
 * a save button.
 */
class SettingParentalControlFragment : BaseHomeMenuFragment(), SettingParentalControlContract.View {

    @Inject
    lateinit var presenter: SettingParentalControlContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity!!.applicationContext as NGTVApplication).getAppComponent().injectParentalControlFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_parental_control)
    }

    override fun setupViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The three fields are read at click time. A hidden or untouched field yields an empty
        // string, never null, and the presenter treats that as missing.
        view.findViewById<View>(R.id.fragment_parental_btn_save).setOnClickListener {
            presenter.changePassword(text(R.id.fragment_parental_et_current_pin),
                text(R.id.fragment_parental_et_new_pin), text(R.id.fragment_parental_et_confirm_pin))
        }
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detach first, because the presenter's callbacks use requireView(), which throws once the
        // view is destroyed.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onEnter() {
        val current = view?.findViewById<View>(R.id.fragment_parental_et_current_pin)
        // When the current-PIN field is hidden, focus goes to the new PIN instead; with no view,
        // nothing gets focus.
        if (current?.visibility == View.VISIBLE) current.requestFocus()
        else view?.findViewById<View>(R.id.fragment_parental_et_new_pin)?.requestFocus()
    }

    override fun onExit() {}

    override fun handleBack() = false

    override fun showCurrentPasswordField(visible: Boolean) {
        requireView().findViewById<View>(R.id.fragment_parental_et_current_pin).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showError(message: Int) {
        requireView().findViewById<TextView>(R.id.fragment_parental_tv_error).setText(message)
    }

    override fun onPasswordChanged() {
        for (id in intArrayOf(R.id.fragment_parental_et_current_pin, R.id.fragment_parental_et_new_pin,
                R.id.fragment_parental_et_confirm_pin, R.id.fragment_parental_tv_error)) {
            // The error TextView is cleared in the same loop, since EditText is itself a TextView.
            requireView().findViewById<TextView>(id).text = ""
        }
        Toaster.showEvent("NEW_PASSWORD_SAVED")
    }

    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString()
}
