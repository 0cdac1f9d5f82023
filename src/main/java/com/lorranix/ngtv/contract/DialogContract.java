package com.lorranix.ngtv.contract;

import android.content.Context;

import io.reactivex.Completable;

import com.lorranix.ngdialogs.DialogBuilder;

public interface DialogContract {

    /**
     * Dialog factories. The create methods need a Context given to attach first.
     */
    interface DialogActions {
        void attach(Context context);

        void detach(Context context);

        void dismissAndCancel();

        Completable createConfirm();

        Completable createDelete();

        Completable createRename();

        Completable createWarning();

        Completable createRetry();

        DialogBuilder createErrorDialog();

        DialogBuilder createInfoDialog();
    }
}
