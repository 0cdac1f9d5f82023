package com.lorranix.ngtv.contract;

import io.reactivex.Completable;

public interface PinContract {
    /**
     * The migration after an app update. needsMigration reports synchronously whether it is due.
     */
    interface PinGate {

        Completable migrate();

        boolean needsMigration();
    }
}
