/*
 * Wraps a throwable as a DomainException cause and stores its SourceType privately.
 */
package com.lorranix.ngtv.domain.error

import com.lorranix.ngtv.domain.SourceType

class SourceException(throwable: Throwable, private val sourceType: SourceType) : DomainException(throwable)
