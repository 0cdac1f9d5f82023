package com.lorranix.ngtv.contract;

import android.content.Context;

import b.b.b_2;

import com.lorranix.ngdialogs.DialogBuilder;

public interface DialogContract {

    /**
     * Dialog factories. The show methods need a Context, the create methods do not.
     */
    interface DialogActions {
        void showError(Context context);

        void showInfo(Context context);

        b_2 createConfirm();

        b_2 createDelete();

        b_2 createRename();

        b_2 createWarning();

        b_2 createRetry();

        DialogBuilder createErrorDialog();

        DialogBuilder createInfoDialog();
    }
}
