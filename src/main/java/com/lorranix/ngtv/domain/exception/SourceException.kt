/*
 * Wraps an underlying failure together with the SourceType it came from.
 */
package com.lorranix.ngtv.domain.exception

import com.lorranix.ngtv.domain.SourceType

class SourceException(throwable: Throwable, val sourceType: SourceType) : Exception(throwable)
