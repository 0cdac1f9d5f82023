package com.lorranix.ngtv.auth.model;

import com.google.b.a.c_2;

public class AuthMessage {
    @c_2(a = "name")
    private String name;
    @c_2(a = "phone")
    private String phone;
    @c_2(a = "url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The split is on exactly ", ", so "1, 2,3" gives ["1", "2,3"]. With no phone the result is
     * null, not an empty array.
     */
    public String[] getPhones(){
        if (phone != null) {
            return phone.split(", ");
        }
        return null;
    }
}
