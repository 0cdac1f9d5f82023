package com.lorranix.ngtv.domain.epg

import b.b.u
import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.domain.exceptions.HttpForbiddenException
import e.i

class EpgErrorMapper<T> {

    companion object;

    /**
     * Only the value 1 selects the custom-source path; the default 0 and any other value use the
     * default path.
     */
    private var retryCount: Int = 0

    // A value of 1 maps errors as coming from the custom source
    fun mapError(t: Throwable): u<T> {
        return with(retryCount) {
            when (this) {
                1 -> handleCustomError(t)
                else -> handleDefaultError(t)
            }
        }
    }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    /**
     * The 403 check runs only on the default path, so custom-source errors always become a
     * SourceException, even on 403.
     */
    private fun handleDefaultError(e: Throwable): u<T> =
            if (isForbidden(e)) forbiddenError() else errorSingle(e, SourceType.DEFAULT)

    private fun handleCustomError(e: Throwable): u<T> = errorSingle(e, SourceType.CUSTOM)

    private fun errorSingle(e: Throwable, sourceType: SourceType): u<T> =
            u.b<T>(SourceException(e, sourceType))

    private fun forbiddenError(): u<T> = u.b<T>(HttpForbiddenException())

    // HTTP 403
    private fun isForbidden(e: Throwable): Boolean = e is i && e.a() == 403

}
