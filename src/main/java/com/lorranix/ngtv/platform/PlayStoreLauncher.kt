/*
 * Opens an app's store listing through the market scheme. If starting that fails, it opens the web
 * store page, and if both fail it only logs an error. Each intent sets FLAG_ACTIVITY_NEW_TASK so
 * any Context, not only an activity, can start it.
 */
package com.lorranix.ngtv.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lorranix.system.DeviceInfo
import com.lorranix.ngtv.domain.analytics.Logger

object PlayStoreLauncher {

    @JvmStatic
    fun getVersion() = "1.2.6.7"


    /**
     * открыть страницу приложения в магазине, при неудаче - в браузере
     */
    @JvmStatic
    fun openStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // Reached when starting the market-scheme intent throws.
            try {
                context.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e2: Exception) {
                Logger.error(DeviceInfo::class.java.simpleName, "Couldn't deliver the intent")
            }
        }
    }

}
