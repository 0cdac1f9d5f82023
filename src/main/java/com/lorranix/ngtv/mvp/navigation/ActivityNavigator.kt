/*
 * Starts the app's top-level activities and decides which one follows the current screen. route()
 * chooses between the guide and playback from the calling activity, the guide display flag and the
 * device type. Each show method builds an intent and passes it to launch(). launch() depends on
 * whether setActivity() has stored an activity: if so, the new screen replaces that activity;
 * otherwise it starts in a fresh task from the held context. detachActivity() clears the stored
 * activity only when the same instance is passed, so callers pair setActivity and detachActivity
 * with the activity lifecycle.
 */
package com.lorranix.ngtv.mvp.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import com.lorranix.device.DeviceConfigLoader
import com.lorranix.device.DeviceType
import com.lorranix.ngtv.contract.PreferencesContract
import com.lorranix.ngtv.domain.analytics.LoggerHelper
import com.lorranix.ngtv.ui.activity.AuthActivity
import com.lorranix.ngtv.ui.activity.GuideActivity
import com.lorranix.ngtv.ui.activity.WebViewActivity
import com.lorranix.ngtv.ui.main.PlaybackActivity

class ActivityNavigator(
    private val context: Context,
    private val guidePreferences: PreferencesContract.DisplayFlags,
    private val deviceConfigHolder: DeviceConfigLoader
) {

    /**
     * Held between setActivity and detachActivity. While it is null, launches fall back to the
     * context in a new task, and openWebUrl does nothing.
     */
    private var activity: Activity? = null
    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun showAuth() {
        LoggerHelper.getUiEvents().logScreenOpen("AUTH_ACTIVITY")
        launch(Intent(context, AuthActivity::class.java))
    }

    private fun showPlayback(extras: Bundle?) {
        LoggerHelper.getUiEvents().logScreenOpen("PLAYBACK_ACTIVITY")
        val playbackIntent = Intent(this.context, PlaybackActivity::class.java)
        if (extras != null) {
            playbackIntent.putExtras(extras)
        }
        launch(playbackIntent)
    }

    private fun launch(intent: Intent) {
        if (this.activity != null)
            startAndFinish(intent)
        else
            startInNewTask(intent)
    }

    private fun startInNewTask(intent: Intent) {
        // A new task is needed because the held context need not be an activity. Clearing the
        // existing task leaves the new screen as its only entry.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun startAndFinish(intent: Intent) {
        intent.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity!!.startActivity(intent)
        activity!!.finish()
    }

    fun showGuide() {
        launch(Intent(context, GuideActivity::class.java))
    }

    fun route(activity: Activity?, extras: Bundle? = null) {
        val deviceType = deviceConfigHolder.config.deviceType

        // Example: coming from AuthActivity with the guide enabled on an AndroidTv or STB device
        // shows the guide. A null activity or GuideActivity goes to playback. Any other activity
        // type does nothing.
        if (activity == null) {
            showPlayback(extras)
        } else if (activity is AuthActivity) {
            if (guidePreferences.isEnabled) {
                if (deviceType == DeviceType.AndroidTv || deviceType == DeviceType.STB) {
                    showGuide()
                } else {
                    showPlayback(extras)
                }
            } else {
                showPlayback(extras)
            }
        } else if (activity is GuideActivity) {
            showPlayback(extras)
        }
    }

    fun detachActivity(activity: Activity) {
        if (activity == this.activity) {
            this.activity = null
        }
    }

    fun openWebUrl(url: Uri) {
        if (Patterns.WEB_URL.matcher(url.toString()).matches()) {
            val activity = activity ?: return
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url.toString())
            activity.startActivity(intent)
        }
    }

    fun navigate(activity: Activity?) {
        route(activity)
    }
}
