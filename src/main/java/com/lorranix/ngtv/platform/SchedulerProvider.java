package com.lorranix.ngtv.platform;

import b.b.t;

/**
 * Lets classes take their schedulers by injection instead of fixing them.
 */
public interface SchedulerProvider {

    t mainThread();
    t io();
}
