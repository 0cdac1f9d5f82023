/*
 * Abstract exception base with a no-argument form and a cause-wrapping form.
 */
package com.lorranix.ngtv.domain.error

abstract class DomainException: Exception {
    constructor(): super()

    constructor(cause: Throwable) : super(cause)
}
