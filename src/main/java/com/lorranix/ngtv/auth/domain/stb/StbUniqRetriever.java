package com.lorranix.ngtv.auth.domain.stb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import io.reactivex.subjects.SingleSubject;
import io.reactivex.Single;

/**
 * attach() must run first. activity and storage are set only there and are used by every other
 * method.
 */
public class StbUniqRetriever {
    private Activity activity;
    /**
     * Every retrieve() call returns this object while it waits for the service; one that already
     * ended is replaced first, so a later request gets its own result.
     */
    private SingleSubject<String> subject = SingleSubject.create();

    private StbUniqStorage storage;

    private static final String PACKAGE_STB_SERVICE_PROD = "com.lorranix.service";
    private static final String VALUE_REQUEST = "request";
    private static final String VALUE_UNIQ = "UN";
    private static final int VALUE_UNIQ_CODE = 225;
    private static final int REQUEST_CODE = 375;

    public void attach(Activity activity) {
        this.activity = activity;
        this.storage = new StbUniqStorage(activity);
    }

    public Single<String> retrieve() {
        // If the service is missing, returns an error right away and launches nothing.
        if (isServiceInstalled()) {
            if (subject.hasValue() || subject.hasThrowable()) subject = SingleSubject.create();
            launchService();
            return subject;
        } else {
            return Single.error(new Exception("Not Installed NGService"));
        }
    }

    public boolean isServiceInstalled() {
        return isPackageInstalled(PACKAGE_STB_SERVICE_PROD);
    }

    /**
     * Try receive StbUniq from NG-Service
     * <p>
     * 1 - If cache-store contain STB-Uniq, return immediately
     * 2 - If not contain, launch NGService and listen onAcivityResult
     * 3 - If received, emit item and saving to storage
     * 4 - If not received, onError
     * @return value of STB-Uniq
     */
    public Single<String> retrieveOrFetch() {
        // The cached value skips launching the service, so clearing the storage forces a new
        // request.
        if (storage.getStbUniq() != null) {
            return Single.just(storage.getStbUniq());
        }
        return retrieve();
    }

    private void launchService() {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE_STB_SERVICE_PROD);
        // No launch intent means nothing starts and the subject gets no value from this call.
        if (launchIntent != null) {
            // A launch intent carries FLAG_ACTIVITY_NEW_TASK, which would make
            // startActivityForResult report an immediate cancel. Clearing flags keeps the result.
            launchIntent.setFlags(0);
            launchIntent.putExtra(VALUE_REQUEST, VALUE_UNIQ_CODE);
            activity.startActivityForResult(launchIntent, REQUEST_CODE);
        }
    }

    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            // NameNotFoundException is the only signal of absence here.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The host Activity must forward its results here. Other request codes are ignored.
     */
    public void onActivityResult(int reqCode, int result, Intent data) {
        if (reqCode == REQUEST_CODE) {
            // Needs both RESULT_OK and a non-null Intent. A cancel or a missing Intent goes to
            // failure.
            if (data != null && result == Activity.RESULT_OK) {
                handleResult(data);
            } else {
                handleFailure(data);
            }
        }
    }

    private void handleResult(Intent data) {
        // A missing or null extra stores nothing and emits nothing.
        if (data.hasExtra(VALUE_UNIQ)) {
            String stbUniq = data.getStringExtra(VALUE_UNIQ);
            if (stbUniq != null) {
                // The value is persisted before it is emitted.
                storage.saveStbUniq(stbUniq);
                subject.onSuccess(stbUniq);
            }
        }
    }

    private void handleFailure(Intent data) {
        // Guarded, so the error is passed only while the subject has neither a value nor an error.
        if (!subject.hasValue() && !subject.hasThrowable())
            subject.onError(new StbUniqException());
    }
}
