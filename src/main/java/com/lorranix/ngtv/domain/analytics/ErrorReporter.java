/*
 * Sends errors to the crash-reporting service. Most methods wrap the incoming error in a dedicated
 * nonfatal exception type and pass it to EventBuilder.logException. That method prints a stack
 * trace while logging is enabled, and records the exception with Crashlytics once Fabric is
 * initialized. Some wrappers receive the original error; others are created without it, so only
 * the wrapper type is recorded. reportWarning is the one method that sends a plain event line
 * instead.
 */
package com.lorranix.ngtv.domain.analytics;

import com.lorranix.ngtv.domain.error.EmptyResultException;
import com.lorranix.ngtv.domain.fault.DomainException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.AuthException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.ClearingPlaylistException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.CustomEpgDownloadException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.CustomPlaylistDownloadException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.DefaultEpgDownloadException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.DefaultPlaylistDownloadException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.DispatchCurrentChannelException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.NullReferenceException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.RestoreLastChannelException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.UncaughtRxJavaException;
import com.lorranix.ngtv.domain.exceptions.nonfatal.UpdateChannelMetadataException;

import java.net.UnknownHostException;

public class ErrorReporter {

    /**
     * Records the given error unchanged, without wrapping it.
     */
    public void reportError(Throwable error) {
        new Logger.EventBuilder()
                .logException(error);
    }

    /**
     * A warning goes to the log as one event line, not to the crash service as an exception.
     */
    public void reportWarning(Throwable error) {
        new Logger.EventBuilder()
                .setCategory("WARNING")
                .setFailure("FAILED", error)
                .send();
    }

    /**
     * Creating the exception here captures a stack trace that points at this call site. The
     * message alone describes the missing reference.
     */
    public void reportNullReference(String message) {
        new Logger.EventBuilder()
                .logException(new NullReferenceException(message));
    }

    /**
     * Errors that are DomainException instances or UnknownHostException, such as a failed DNS
     * lookup, are skipped. Every other failure becomes an AuthException report, built without the
     * original error.
     */
    public void reportAuthError(Throwable error) {
        if (!(error instanceof DomainException) &&
                !(error instanceof UnknownHostException)) {
            new Logger.EventBuilder()
                    .logException(new AuthException());
        }
    }

    /**
     * The error argument is not passed on; only a DefaultEpgDownloadException is recorded.
     */
    public void reportDefaultEpgDownloadError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new DefaultEpgDownloadException());
    }

    public void reportCustomEpgDownloadError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new CustomEpgDownloadException());
    }

    /**
     * Unlike the download reports, this wrapper receives the original error.
     */
    public void reportUpdateChannelMetadataError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new UpdateChannelMetadataException(error));
    }

    public void reportRestoreLastChannelError() {
        new Logger.EventBuilder()
                .logException(new RestoreLastChannelException());
    }

    public void reportClearingPlaylistError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new ClearingPlaylistException(error));
    }

    /**
     * EmptyResultException is filtered out, so an empty playlist result is never reported as a
     * download failure.
     */
    public void reportDefaultPlaylistDownloadError(Throwable error) {
        if (!(error instanceof EmptyResultException)) {
            new Logger.EventBuilder()
                    .logException(new DefaultPlaylistDownloadException());
        }
    }

    public void reportDispatchCurrentChannelError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new DispatchCurrentChannelException(error));
    }

    public void reportCustomPlaylistDownloadError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new CustomPlaylistDownloadException());
    }

    /**
     * Wraps errors that reach RxJava without a handler, keeping the original as the constructor
     * argument.
     */
    public void reportUncaughtRxJavaError(Throwable error) {
        new Logger.EventBuilder()
                .logException(new UncaughtRxJavaException(error));
    }

}
