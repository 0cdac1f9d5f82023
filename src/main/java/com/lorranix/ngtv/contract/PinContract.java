package com.lorranix.ngtv.contract;

import io.reactivex.Completable;

public interface PinContract {
    /**
     * PIN check. isUnlocked reports the state synchronously.
     */
    interface PinGate {

        Completable requestPin();

        boolean isUnlocked();
    }
}
