package com.lorranix.ngtv.domain.exceptions

/**
 * The server refused the session (HTTP 403): the user must sign in again.
 */
class HttpForbiddenException : Exception()
