/*
 * Routes OkHttp logging output into the shared event log, so HTTP traffic reaches Logcat and
 * Crashlytics under the same Logger.enabled and Fabric gates as other events.
 */
package com.lorranix.ngtv.domain.analytics;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Turns each OkHttp logging line into one event, "<eventName>:HTTP:<message>".
 */
public class HttpEventLogger implements HttpLoggingInterceptor.Logger {
    public final String channel = "HTTP";

    public final String eventName;

    public HttpEventLogger(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void log(String message) {
        // A null eventName drops every line, because a null category sends nothing; a null message
        // only drops the trailing extra segment.
        LoggerHelper.newEventBuilder()
                .setCategory(eventName)
                .setTarget(channel)
                .setExtra(message)
                .send();
    }
}
