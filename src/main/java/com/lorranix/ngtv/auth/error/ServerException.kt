/*
 * The message is "ServerException:" plus the response's error code, which is read at construction
 * and prints as "null" when absent.
 */
package com.lorranix.ngtv.auth.error

import com.lorranix.ngtv.auth.model.AuthResponse

class ServerException(apiAnswer: AuthResponse) : Exception() {

    var apiAnswer: AuthResponse = apiAnswer
        private set

    private val errorCode: Int? = this.apiAnswer.errorCode

    public override val message: String?
        get() = "ServerException:" + errorCode
}
