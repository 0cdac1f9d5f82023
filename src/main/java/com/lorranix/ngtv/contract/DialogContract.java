/*
 * Declares the app's dialog actions. Confirmation dialogs return a Completable, and the two
 * builder methods return a DialogBuilder for the caller to configure and show. attach and detach
 * bracket the Context the dialogs are built with.
 */
package com.lorranix.ngtv.contract;

import android.content.Context;

import io.reactivex.Completable;

import com.lorranix.ngdialogs.DialogBuilder;

public interface DialogContract {

    /**
     * Dialog factories. The dialog methods need a Context given to attach first.
     */
    interface DialogActions {
        void attach(Context context);

        void detach(Context context);

        void dismissAndCancel();

        Completable confirmStorageAccess();

        Completable confirmSkipGuide();

        Completable confirmOpenSettings();

        Completable confirmExit();

        Completable confirmUpdate();

        DialogBuilder createStateDialog();

        DialogBuilder createContinueWatchingDialog();
    }
}
