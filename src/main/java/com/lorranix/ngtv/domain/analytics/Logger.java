/*
 * Logging core of the app. Static debug and error helpers write to Logcat only while the global
 * enabled flag is set. EventBuilder assembles a colon-separated event line from optional parts and
 * routes it to Logcat and, once Fabric is initialized, to the Crashlytics log. Builders are
 * created per event, filled through chained setters, and finished with send() or logException().
 */
package com.lorranix.ngtv.domain.analytics;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Logger {

    /**
     * Global switch read on every call. When false nothing reaches Logcat, but EventBuilder still
     * forwards to Crashlytics.
     */
    public static boolean enabled;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d("NGTV-" + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e("NGLogger: " + tag, message);
        }
    }

    public static void errorWithCause(String tag, String message, Throwable error) {
        if (enabled) {
            // The message of error is read before logging, so error must not be null.
            Log.e("NGLogger: " + tag, message + ": " + error.getMessage(), error);
        }
    }

    public static class EventBuilder {
        private String category;
        private String action;
        private String status;
        private String target;
        private String extra;
        private Throwable error;

        public EventBuilder() {
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setTarget(String target) {
            this.target = target;
            return this;
        }

        public EventBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * Overwrites any status set earlier. Otherwise setter order does not matter, because send
         * reads the fields only at the end.
         */
        public EventBuilder setFailure(String status, Throwable error) {
            this.status = status;
            this.error = error;
            return this;
        }

        public EventBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public void send() {
            log(category, action, target, status, error, extra);
        }

        private void log(String category,
                String action,
                String target,
                String status,
                Throwable error,
                String extra) {
            // Without a category nothing is logged at all, not even to Crashlytics.
            if (category != null) {
                StringBuilder logScheme = new StringBuilder();

                logScheme.append(category);
                if (target != null) {
                    logScheme.append(":").append(target);
                }
                if (action != null) {
                    // Action joins with "->" after a target and with ":" otherwise. Category "UI",
                    // target "Main" and action "OPEN" give "UI:Main->OPEN"; without the target the
                    // line is "UI:OPEN".
                    logScheme.append((target != null) ? "->" : ":").append(action);
                }
                if (status != null) {
                    logScheme.append(":").append(status);
                }
                if (error != null) {
                    logScheme.append(":").append("CAUSE")
                            .append(":").append(error.getClass().getSimpleName())
                            .append(":").append(error.getMessage());
                }
                if (extra != null) {
                    logScheme.append(":").append(extra);
                }

                String builtLog = logScheme.toString();
                if (Logger.enabled) {
                    Log.e("NGLogger", builtLog);
                }
                if (Fabric.isInitialized()) {
                    Crashlytics.log(builtLog);
                }
            }
        }

        /**
         * Package-private, so only classes in this package, such as ErrorReporter, record
         * exceptions. The builder's own fields are ignored here.
         */
        void logException(Throwable error) {
            if (Logger.enabled) {
                error.printStackTrace();
            }
            if (Fabric.isInitialized()) {
                Crashlytics.logException(error);
            }
        }

    }

}
