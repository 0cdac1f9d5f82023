package com.lorranix.ngtv.domain.exceptions

/**
 * The sign-in server is under maintenance: the app must be updated before it can go on.
 */
class MaintenanceException : Exception()
