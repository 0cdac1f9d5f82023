package com.lorranix.ngtv.ui.activity

import android.os.Bundle
import android.os.Handler
import com.lorranix.device.DeviceConfigLoader
import com.lorranix.device.DeviceType
import com.lorranix.system.DeviceInfo
import com.lorranix.system.DisplayHelper
import com.lorranix.ngtv.NGTVApplication
import com.lorranix.ngtv.contract.PreferencesContract.ParentalFlags
import com.lorranix.ngtv.contract.PreferencesContract.ToggleFlags
import com.lorranix.ngtv.di.AppComponent
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import javax.inject.Inject

abstract class BaseActivity : RxAppCompatActivity() {

    @Inject
    lateinit var applicationPreferences: ToggleFlags
    @Inject
    lateinit var settingsPreferences: ParentalFlags
    @Inject
    lateinit var activityRouter: ActivityNavigator
    lateinit var deviceType: DeviceType
    @Inject
    lateinit var deviceConfigHolder: DeviceConfigLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of the injected fields below.
        injectComponent(NGTVApplication.getInstance().appComponent)
        deviceType = deviceConfigHolder.config.deviceType
        applyInitialSettings()
        setupSystemUiListener()
        // The router is pointed at this activity on create, start and resume. It is detached on
        // stop and destroy.
        activityRouter.setActivity(this)
    }

    override fun onStart() {
        super.onStart()
        activityRouter.setActivity(this)
    }

    override fun onResume() {
        super.onResume()

        activityRouter.setActivity(this)
        // Re-applied on every resume, regardless of the isSoftNavBar check in
        // setupSystemUiListener.
        applyImmersiveMode()
    }

    override fun onStop() {
        activityRouter.detachActivity(this)
        super.onStop()
    }

    override fun onDestroy() {
        activityRouter.detachActivity(this)
        super.onDestroy()
    }

    fun isAndroidTv(): Boolean {
        return deviceType == DeviceType.AndroidTv
    }

    abstract fun injectComponent(component: AppComponent)

    /**
     * The body runs only while isFirstLaunch is set and then clears it. The isSoftNavBar value is
     * therefore computed once and kept afterwards.
     */
    private fun applyInitialSettings() {
        if (applicationPreferences.isFirstLaunch) {
            applicationPreferences.setSoftNavBar(DisplayHelper.hasNavigationBar(this) && DeviceInfo.isSupportedDevice())
            applicationPreferences.setFirstLaunch(false)
        }
    }

    private fun setupSystemUiListener() {
        if (applicationPreferences.isSoftNavBar) {
            if (!settingsPreferences.isFullScreenDefaultSet) {
                // Android TV and STB devices get full screen off, all others on. This is set
                // only once, guarded by isFullScreenDefaultSet.
                val stbOrTv = deviceType == DeviceType.AndroidTv || deviceType == DeviceType.STB
                settingsPreferences.setFullScreenEnabled(!stbOrTv)
                settingsPreferences.setFullScreenDefaultSet(true)
            }
            applyImmersiveMode()
            // Re-apply the display mode shortly after the system bars become visible again.
            window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility == 0) {
                    // Handler() uses the calling thread's looper. Here that is the main thread,
                    // and the delay is 2000 ms.
                    Handler().postDelayed({ applyImmersiveMode() }, 2000)
                }
            }
        }
    }

    private fun applyImmersiveMode() {
        DisplayHelper.setImmersiveMode(this, settingsPreferences.isFullScreenEnabled)
    }
}
