package com.lorranix.ngtv.contract;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Completable;

public interface ActivityContract {
    /**
     * Host Activity hooks. attach() is expected before results are forwarded.
     */
    interface ActivityCallbacks {
        void attach(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        Completable createSubscription(Activity activity);
    }
}
