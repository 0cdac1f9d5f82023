/*
 * Shows the home-menu settings screen as switches and a reset button, wired through Butter Knife
 * to a presenter given in setPresenter. User toggles go from the @OnCheckedChanged handlers to the
 * presenter, and stored values come back through the SettingsView setters, which all go through
 * setSwitchCheckedSilently. Dependencies are injected in onCreate, the fragment is handed to the
 * presenter in onViewCreated, and onExit unbinds it. setupViews hides rows by device type and by
 * the isSoftNavBar flag.
 */
package com.lorranix.ngtv.ui.homemenu.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView
import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.lorranix.device.DeviceConfigLoader
import com.lorranix.device.DeviceType
import com.lorranix.system.DisplayHelper
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.contract.PreferencesContract.ToggleFlags
import com.lorranix.ngtv.ui.homemenu.BaseHomeMenuFragment
import com.lorranix.ngtv.widgets.HeaderTextView

import javax.inject.Inject

import tv.hls.omegatv.boy.R

class SettingsFragment : BaseHomeMenuFragment(), SettingsContract.SettingsView {

    @Inject
    lateinit var applicationPreferences: ToggleFlags
    @Inject
    lateinit var deviceConfigHolder: DeviceConfigLoader
    @BindView(R.id.fragment_settings_btn_reset_to_default)
    lateinit var btnResetToDefault: Button
    @BindView(R.id.fragment_settings_switch_auto_start)
    lateinit var switchAutoStart: SwitchCompat
    @BindView(R.id.fragment_settings_tw_autostart)
    lateinit var headerAutoStart: HeaderTextView
    @BindView(R.id.fragment_settings_switch_debug_mode)
    lateinit var switchDebugMode: SwitchCompat
    @BindView(R.id.fragment_settings_switch_full_screen)
    lateinit var switchFullScreen: SwitchCompat
    @BindView(R.id.fragment_settings_tw_full_screen)
    lateinit var headerFullScreen: HeaderTextView
    @BindView(R.id.fragment_settings_switch_player_lite)
    lateinit var switchPlayerLite: SwitchCompat
    @BindView(R.id.fragment_settings_tw_player_lite)
    lateinit var headerLitePlayer: HeaderTextView
    @BindView(R.id.fragment_settings_switch_show_current_program)
    lateinit var switchShowCurrentProgram: SwitchCompat
    @BindView(R.id.fragment_settings_tw_show_current_program)
    lateinit var headerShowCurrentProgram: HeaderTextView

    /**
     * Null until setPresenter is called; every presenter call below is null-safe, so a toggle made
     * before then is dropped.
     */
    private var presenter: SettingsContract.SettingsPresenter? = null
    fun setPresenter(presenter: SettingsContract.SettingsPresenter) {
        this.presenter = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter?.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject fields are set before setupViews
        // reads deviceConfigHolder and applicationPreferences.
        injectDependencies()
        LoggerHelper.getUiEvents().logScreenOpen("SETTINGS")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_settings)
    }

    private fun injectDependencies() {
        // activity!! throws if the fragment is not attached, and the cast throws unless the
        // application object is an NGTVApplication.
        activity!!.applicationContext.let {
            (it as NGTVApplication).getAppComponent().injectSettingsFragment(this)
        }
    }

    override val lifecycleOwner get() = this

    override fun onEnter() {
        // The auto-start switch stays visible only on STB devices (see setupViews), so on other
        // devices focus is left where it is.
        if (switchAutoStart.visibility == View.VISIBLE) {
            switchAutoStart.requestFocus()
        }
    }

    override fun setupViews() {
        // Example: on AndroidTv the lite-player, auto-start, reset and full-screen rows are all
        // hidden; on an STB with isSoftNavBar set, only the lite-player row is hidden, as it is on
        // every device type.
        val deviceType = deviceConfigHolder.config.deviceType
        switchPlayerLite.visibility = View.GONE
        headerLitePlayer.visibility = View.GONE
        if (deviceType != DeviceType.STB) {
            switchAutoStart.visibility = View.GONE
            headerAutoStart.visibility = View.GONE
        }
        if (deviceType == DeviceType.AndroidTv) {
            btnResetToDefault.visibility = View.GONE
        }
        // Full screen is offered only when the device is not AndroidTv and isSoftNavBar is set.
        if ((deviceType == DeviceType.AndroidTv) || (!applicationPreferences.isSoftNavBar)) {
            switchFullScreen.visibility = View.GONE
            headerFullScreen.visibility = View.GONE
        }
        // The debug switch still shows the stored value through setDebugModeChecked but cannot be
        // toggled or focused, so onDebugModeCheckedChanged runs only when that setter changes it.
        switchDebugMode.isEnabled = false
        switchDebugMode.isFocusable = false
    }

    override fun handleBack() = false

    @OnClick(R.id.fragment_settings_btn_reset_to_default)
    fun onResetToDefaultClick() {
        presenter?.resetToDefault()
    }

    @OnCheckedChanged(R.id.fragment_settings_switch_auto_start)
    fun onAutoStartSwitchCheckedChanged(checked: Boolean) {
        presenter?.setAutoStart(checked)
    }

    @OnCheckedChanged(R.id.fragment_settings_switch_show_current_program)
    fun onShowCurrentProgramSwitchCheckedChanged(checked: Boolean) {
        presenter?.setShowCurrentProgram(checked)
    }

    override fun setShowCurrentProgramChecked(checked: Boolean) {
        setSwitchCheckedSilently(switchShowCurrentProgram, checked)
    }

    @OnCheckedChanged(R.id.fragment_settings_switch_full_screen)
    fun onFullScreenSwitchCheckedChanged(checked: Boolean) {
        // Immersive mode is applied to the activity at once, then the choice goes to the
        // presenter; since setFullScreenChecked changes isChecked, a stored value pushed by the
        // presenter also passes through here.
        activity?.apply { DisplayHelper.setImmersiveMode(this, checked) }
        presenter?.setFullScreen(checked)
    }

    @OnCheckedChanged(R.id.fragment_settings_switch_debug_mode)
    fun onDebugModeCheckedChanged(checked: Boolean) {
        presenter?.setDebugMode(checked)
    }

    @OnCheckedChanged(R.id.fragment_settings_switch_player_lite)
    fun onLitePlayerSwitchCheckedChanged(checked: Boolean) {
        presenter?.setLitePlayer(checked)
    }

    override fun setAutoStartChecked(checked: Boolean) {
        setSwitchCheckedSilently(switchAutoStart, checked)
    }

    override fun setFullScreenChecked(checked: Boolean) {
        setSwitchCheckedSilently(switchFullScreen, checked)
    }

    override fun setDebugModeChecked(checked: Boolean) {
        setSwitchCheckedSilently(switchDebugMode, checked)
    }

    override fun setLitePlayerChecked(checked: Boolean) {
        setSwitchCheckedSilently(switchPlayerLite, checked)
    }

    override fun onExit() {
        // Disposes the presenter's subscriptions and clears its view, so stored values stop
        // reaching these switches until the view is attached again.
        presenter?.unbindView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setSwitchCheckedSilently(switch: SwitchCompat, checked: Boolean) {
        // Writes only on a real change; jumpDrawablesToCurrentState then snaps the thumb to its
        // end position instead of animating, so a value loaded from storage shows at once. The
        // checked-change listener still fires for a change made here.
        if (switch.isChecked != checked) {
            switch.isChecked = checked
            switch.jumpDrawablesToCurrentState()
        }
    }

}
