/*
 * Gets READ_EXTERNAL_STORAGE access for an attached Activity, using one of two flows chosen by
 * usesSettingsFlow. In the first, a confirmation dialog leads to the runtime permission request.
 * In the second, a confirmation leads to this app's page in system settings. The flag is loaded
 * from the LockFlag preferences and saved back when a denial leaves no rationale to show, so the
 * choice lasts between runs. requestAccess stores the callback and a request code. The host must
 * forward onRequestPermissionsResult and onActivityResult, which match that code, answer the
 * callback once and clear it.
 */
package com.lorranix.ngtv.domain.playback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.lorranix.ngtv.contract.DialogContract;
import com.lorranix.ngtv.contract.PermissionContract;
import com.lorranix.ngtv.contract.PreferencesContract;
import com.lorranix.system.DeviceInfo;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class StoragePermissionManager implements PermissionContract.PermissionHost {

    /**
     * Tells apart the two flows when results come back: 99 is the runtime request and 333 is the
     * settings screen.
     */
    private final int READ_REQUEST_CODE = 99;
    private final int SETTINGS_REQUEST_CODE = 333;
    private final String storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;

    private Activity activity;
    private PermissionContract.PermissionCallback pendingCallback;
    private int pendingRequestCode;
    private DialogContract.DialogActions dialogActions;
    /**
     * false uses the runtime permission dialog; true sends the user to the settings screen.
     */
    private boolean usesSettingsFlow;
    private PreferencesContract.LockFlag settingsProvider;

    public StoragePermissionManager(DialogContract.DialogActions dialogAction, PreferencesContract.LockFlag settings) {
        dialogActions = dialogAction;
        settingsProvider = settings;
        usesSettingsFlow = settings.isStoragePermissionSettingsFlow();
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void detach(){
        activity = null;
    }

    @Override
    public boolean isGranted() {
        // Returns false whenever no activity is attached, whatever the real grant state is.
        return activity != null && ActivityCompat.checkSelfPermission(activity, storagePermission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isRequestPending() {
        // True from the moment a request is launched until its result is delivered.
        return pendingCallback != null;
    }

    @Override
    public void requestAccess(PermissionContract.PermissionCallback callback) {
        if (!usesSettingsFlow) {
            // Completion means the user agreed and the system request follows. An error answers
            // the callback with false without asking the system. The Disposable is not kept, so
            // this subscription cannot be cancelled here.
            dialogActions.confirmStorageAccess()
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onComplete() {
                            requestPermission(storagePermission, READ_REQUEST_CODE, callback);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            callback.onResult(storagePermission, false);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }
                    });
        } else {
            dialogActions.confirmOpenSettings()
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onComplete() {
                            openAppSettings(SETTINGS_REQUEST_CODE, callback);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            callback.onResult(storagePermission, false);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }
                    });
        }
    }

    private void requestPermission(String permission, int requestCode, PermissionContract.PermissionCallback callback) {
        // Below Marshmallow nothing is requested, no callback is stored and the callback gets no
        // answer.
        if (DeviceInfo.isMarshmallowOrNewer()) {
            activity.requestPermissions(new String[]{permission}, requestCode);
            // Stored after launching; the answer comes later through onRequestPermissionsResult.
            pendingCallback = callback;
            pendingRequestCode = requestCode;
        }
    }

    private void openAppSettings(int requestCode, PermissionContract.PermissionCallback callback) {
        pendingCallback = callback;
        pendingRequestCode = requestCode;
        // The package: URI opens this app's details page in system settings.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(i, requestCode);
    }

    private boolean shouldShowRationale(String permission) {
        // After a denial, a false result here means the system will not show the permission dialog
        // again.
        return DeviceInfo.isMarshmallowOrNewer() && activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // pendingRequestCode is 0 until a request has been made.
        if (code == pendingRequestCode) {
            // Empty arrays mean the request was interrupted: it is refused, but not taken as a
            // denial.
            boolean answered = grantResults.length > 0;
            boolean accepted = answered && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            PermissionContract.PermissionCallback callback = pendingCallback;
            if (callback != null) {
                callback.onResult(storagePermission, accepted);
                pendingCallback = null;
            }

            // For example, grantResults [DENIED] with no rationale switches to the settings flow
            // and saves it, so later requestAccess calls open settings instead.
            if (answered && !shouldShowRationale(storagePermission) && !accepted) {
                usesSettingsFlow = true;
                settingsProvider.setStoragePermissionSettingsFlow(usesSettingsFlow);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read. The grant is checked again through isGranted, which
        // needs an attached activity.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            boolean permissionGranted = isGranted();
            if (permissionGranted) {
                // Only the settings flow uses this code, so the saved flag stays true here.
                usesSettingsFlow = true;
                settingsProvider.setStoragePermissionSettingsFlow(usesSettingsFlow);
            }
            PermissionContract.PermissionCallback callback = pendingCallback;
            if (callback != null) {
                callback.onResult(storagePermission, permissionGranted);
                pendingCallback = null;
            }
        }
    }
}
