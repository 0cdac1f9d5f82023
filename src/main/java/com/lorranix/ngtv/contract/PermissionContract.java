/*
 * Interfaces for a permission request. The host is attached to an Activity and receives the
 * permission and activity results forwarded from it. It reports the outcome through a
 * PermissionCallback with the permission key and whether it was granted.
 */
package com.lorranix.ngtv.contract;

import android.app.Activity;
import android.content.Intent;

public interface PermissionContract {
    interface PermissionCallback {
        void onResult(String permissionKey, boolean permissionGranted);
    }

    interface PermissionHost {

        boolean isGranted();

        void detach();

        boolean isRequestPending();

        void attach(Activity activity);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void requestAccess(PermissionCallback callback);
    }

}
