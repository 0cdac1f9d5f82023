/*
 * Gson model holding the auth "type" string, which stays null when absent.
 */
package com.lorranix.ngtv.auth.model

import com.google.gson.annotations.SerializedName

class AuthType() {
    companion object {

    }

    @SerializedName(value = "type")
    var type: String? = null
}
