/*
 * Declares exception types with no behaviour of their own. Only the type, and for some a cause or
 * a message, tells one reported failure from another.
 */
package com.lorranix.ngtv.domain.exceptions.nonfatal

// The non-fatal failures that ErrorReporter sends to the crash service, each named for where it
// happened; those built from a failure keep it as their cause.

class AuthException : Exception()

class CustomEpgDownloadException : Exception()

class DefaultEpgDownloadException : Exception()

class CustomPlaylistDownloadException : Exception()

class DefaultPlaylistDownloadException : Exception()

class RestoreLastChannelException : Exception()

class ClearingPlaylistException(cause: Throwable) : Exception(cause)

class DispatchCurrentChannelException(cause: Throwable) : Exception(cause)

class UncaughtRxJavaException(cause: Throwable) : Exception(cause)

class UpdateChannelMetadataException(cause: Throwable) : Exception(cause)

/**
 * The only type here that carries a text message instead of a cause.
 */
class NullReferenceException(message: String) : Exception(message)
