/*
 * Exception with an optional message and cause, defaulting to empty and null.
 */
package com.lorranix.ngtv.domain.fault

class DomainException(code: Int = 0,
                      msg: String = "",
                      cause: Throwable? = null) : Exception(msg, cause) {
}
