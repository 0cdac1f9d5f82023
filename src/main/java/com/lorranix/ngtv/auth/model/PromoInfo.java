package com.lorranix.ngtv.auth.model;

import com.google.b.a.c_2;

public class PromoInfo {

    /**
     * Absent numeric fields stay at 0.
     */
    @c_2(a = "promo_add_interval")
    public int promoAddInterval;
    @c_2(a = "expired")
    private int expired;
    @c_2(a = "message")
    private AuthMessage message;
    @c_2(a = "type")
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

    /**
     * When type is missing, the result falls back to "big".
     */
    public String getType() {
        return type != null ? type : "big";
    }
}
