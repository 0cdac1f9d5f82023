/*
 * Gson model of a timeshift error: a numeric code plus an optional message.
 */
package com.lorranix.ngtv.timeshift.api.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("code")
    var errorCode: Int,
    @SerializedName("msg")
    var message: String?
) {

}
