package com.lorranix.ngtv.domain.epg

import com.lorranix.ngtv.domain.SourceType
import com.lorranix.ngtv.domain.exception.SourceException
import com.lorranix.ngtv.domain.exceptions.HttpForbiddenException
import io.reactivex.Single
import retrofit2.HttpException

/**
 * Turns a load error into a failed Single of the caller's type. The value set by setRetryCount
 * picks custom or default handling, and errors come out as the exception types that
 * EpgErrorHandler branches on.
 */
class EpgErrorMapper<T> {

    companion object;

    /**
     * Starts at 0, so errors take the default path until setRetryCount is called.
     */
    private var retryCount: Int = 0

    // A value of 1 maps errors as coming from the custom source
    fun mapError(t: Throwable): Single<T> {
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

    private fun handleDefaultError(e: Throwable): Single<T> =
            if (isForbidden(e)) forbiddenError() else errorSingle(e, SourceType.DEFAULT)

    /**
     * Every error on this path is wrapped, a 403 included.
     */
    private fun handleCustomError(e: Throwable): Single<T> = errorSingle(e, SourceType.CUSTOM)

    private fun errorSingle(e: Throwable, sourceType: SourceType): Single<T> =
            Single.error<T>(SourceException(e, sourceType))

    private fun forbiddenError(): Single<T> = Single.error<T>(HttpForbiddenException())

    // HTTP 403
    private fun isForbidden(e: Throwable): Boolean = e is HttpException && e.code() == 403

}
