/*
 * Shows the home menu's about screen and forwards its two button clicks to an injected presenter.
 * The presenter field is injected in onCreate before super.onCreate, the layout comes from the
 * base class's createView, and the presenter is attached in onViewCreated. The presenter then
 * fills the screen through showUsername, showVersion and showPrivacyPolicyButton. Entering the
 * screen moves D-pad focus to the guide button.
 */
package com.lorranix.ngtv.ui.homemenu.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.mvp.toLifecycleOwner
import com.lorranix.ngtv.ui.homemenu.BaseHomeMenuFragment
import javax.inject.Inject
import tv.hls.omegatv.boy.R

class AboutAppFragment : BaseHomeMenuFragment(), AboutAppContract.View {

    @Inject
    lateinit var presenter: AboutAppContract.Presenter

    override val lifecycleOwner: LifecycleOwner
        get() = context!!.toLifecycleOwner()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_about_app)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so the presenter field is already set when the base class's
        // onCreate runs.
        injectDependencies()
        super.onCreate(savedInstanceState)
    }

    override fun onEnter() {
        // The safe calls make this do nothing if onEnter comes before a view exists or the button
        // is missing.
        view?.findViewById<Button>(R.id.fragment_about_btn_show_guide)?.requestFocus()
    }

    override fun onExit() {}

    fun injectDependencies() {
        // The application context is cast to NGTVApplication to reach its component, which fills
        // the presenter field.
        activity!!.applicationContext.let { (it as NGTVApplication).getAppComponent().injectAboutView(this)}
    }

    override fun setupViews() {}

    override fun handleBack() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The show methods use requireView, so the presenter may only call them once the view
        // exists, as it does from this point.
        presenter.attachView(this)
        requireView().findViewById<Button>(R.id.fragment_about_btn_privacy_policy).setOnClickListener { presenter.openPrivacyPolicy() }
        requireView().findViewById<Button>(R.id.fragment_about_btn_show_guide).setOnClickListener { presenter.openGuide() }
    }

    /**
     * Each show method looks its widget up again on every call instead of caching it.
     */
    override fun showUsername(un: String) {
        requireView().findViewById<TextView>(R.id.fragment_about_tv_un).text = un
    }

    override fun showVersion(version: String) {
        requireView().findViewById<TextView>(R.id.fragment_about_tv_version).text = version
    }

    override fun showPrivacyPolicyButton() {
        requireView().findViewById<Button>(R.id.fragment_about_btn_privacy_policy).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
