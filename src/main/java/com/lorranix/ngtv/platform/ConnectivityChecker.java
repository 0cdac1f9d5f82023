/*
 * Reports whether the device has a connected network, asking the system ConnectivityManager on
 * every call so the answer is never cached.
 */
package com.lorranix.ngtv.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    private final Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false instead of throwing.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
}
