package com.lorranix.ngtv.platform;

import b.b.t;

/**
 * Default implementation. Callers depend only on SchedulerProvider, so another implementation can
 * be substituted.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

    @Override
    public t mainThread() {
        return b.b.a.b.a_2.a();
    }

    @Override
    public t io() {
        return b.b.k.a_2.b();
    }
}
