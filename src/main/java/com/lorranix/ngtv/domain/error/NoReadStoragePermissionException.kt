/*
 * DomainException whose message is always the same fixed string, never null.
 */
package com.lorranix.ngtv.domain.error

class NoReadStoragePermissionException : DomainException() {
    override val message: String?
        get() = "NoPermissionOnReadStorageException"

}
