package com.crashlytics.android.core;

/**
 * Stand-in for the Crashlytics core kit (not served by any registry): nothing to configure here.
 */
public class CrashlyticsCore {

    /**
     * Offers only build(), not the real builder's disabled(boolean).
     */
    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
