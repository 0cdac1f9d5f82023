package com.lorranix.ngtv.contract;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Completable;

public interface ActivityContract {
    /**
     * Host Activity hooks. createSubscription() is expected before results are forwarded; detach()
     * tears down the round that the activity started.
     */
    interface ActivityCallbacks {
        void detach(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        Completable createSubscription(Activity activity);
    }
}
