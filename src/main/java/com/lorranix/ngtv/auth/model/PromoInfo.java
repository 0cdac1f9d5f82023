/*
 * Gson model of the promo data carried inside a successful auth reply.
 */
package com.lorranix.ngtv.auth.model;

import com.google.gson.annotations.SerializedName;

public class PromoInfo {

    /**
     * The int fields stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("promo_add_interval")
    public int promoAddInterval;
    @SerializedName("expired")
    private int expired;
    @SerializedName("message")
    private AuthMessage message;
    @SerializedName("type")
    private String type;


    public int getExpired() {
        return expired;
    }

    public AuthMessage getMessage() {
        return message;
    }

    public int getPromoAddInterval() {
        return promoAddInterval;
    }

    public String getType() {
        // A missing type is reported as "big", so this never returns null.
        return type != null ? type : "big";
    }
}
