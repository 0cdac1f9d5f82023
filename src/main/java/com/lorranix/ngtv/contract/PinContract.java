package com.lorranix.ngtv.contract;

import b.b.b_2;

public interface PinContract {
    /**
     * PIN check. isUnlocked reports the state synchronously.
     */
    interface PinGate {

        b_2 requestPin();

        boolean isUnlocked();
    }
}
