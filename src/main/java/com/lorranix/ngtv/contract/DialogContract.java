package com.lorranix.ngtv.contract;

import android.content.Context;

import io.reactivex.Completable;

import com.lorranix.ngdialogs.DialogBuilder;

public interface DialogContract {

    /**
     * Dialog factories. The show methods need a Context, the create methods do not.
     */
    interface DialogActions {
        void showError(Context context);

        void showInfo(Context context);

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
