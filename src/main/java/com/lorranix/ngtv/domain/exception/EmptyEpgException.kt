package com.lorranix.ngtv.domain.exception

/**
 * Indicates that EPG source doesn't have any program
 */
class EmptyEpgException : Exception("Source of EPG is empty") {
    /**
     * The empty companion object lets extension functions be declared on this type itself.
     */
    companion object
}
