/*
 * Supplies main-thread and io schedulers to classes that receive it.
 */
package com.lorranix.ngtv.platform;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

    Scheduler mainThread();
    Scheduler io();
}
