package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (not served by any registry): with() starts it at once and reports success;
 * its kits are kept by nobody, as the Crashlytics stand-in writes to the device log.
 */
public class Fabric {

    private static boolean initialized;

    private InitializationCallback<Fabric> callback;

    public static Fabric with(Fabric fabric) {
        initialized = true;
        if (fabric.callback != null) {
            // Success is the only outcome here; Fabric calls failure when start-up fails.
            fabric.callback.success(fabric);
        }
        return fabric;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static class Builder {
        private final Fabric fabric = new Fabric();

        public Builder(Context context) {
        }

        /**
         * The kits are dropped here, unlike Fabric, which starts each kit passed.
         */
        public Builder kits(Object... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Builder initializationCallback(InitializationCallback<Fabric> callback) {
            fabric.callback = callback;
            return this;
        }

        public Fabric build() {
            return fabric;
        }
    }
}
