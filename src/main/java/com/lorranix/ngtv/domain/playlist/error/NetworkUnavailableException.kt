package com.lorranix.ngtv.domain.playlist.error

/**
 * The playlist could not be loaded because the device is offline or the host did not resolve.
 */
class NetworkUnavailableException : Exception()
