/*
 * BroadcastReceiver that handles any broadcast it gets the same way. It first fills its fields
 * from the application component. If the start-after-boot setting is on and the device is not a
 * television, it logs an event and opens AuthActivity, unless an activity is already current.
 */
package com.lorranix.ngtv.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorranix.system.DeviceInfo;
import com.lorranix.ngtv.LifecycleMonitor;
import com.lorranix.ngtv.NGTVApplication;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.ngtv.domain.analytics.LoggerHelper;
import com.lorranix.ngtv.ui.activity.AuthActivity;

import javax.inject.Inject;

public class BootReceiver extends BroadcastReceiver {

    @Inject
    PreferencesContract.ParentalFlags settings;

    @Inject
    LifecycleMonitor session;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates the receiver, so both fields stay null until this call; it must come
        // before any field is read.
        inject(context);
        if (settings.isStartAfterBootEnabled()) {
            if (!DeviceInfo.isTelevision(context)) {
                LoggerHelper.newEventBuilder()
                        .setCategory("BOOT_RECEIVER")
                        .setAction("START_APP")
                        .send();

                // Skipping the launch when an activity is current avoids stacking a second
                // AuthActivity on top of a running session.
                if(!session.hasCurrentActivity()) {
                    Intent i = new Intent(context, AuthActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // non-activity Context such as a receiver's.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
    }

    private void inject(Context context) {
        ((NGTVApplication) context.getApplicationContext()).getAppComponent().injectBootReceiver(this);
    }
}
