/*
 * Retrofit interface with two calls: a form-encoded POST to the relative auth path, parsed as an
 * AuthResponse, and a GET to a full URL given by the caller, parsed into a string map.
 */
package com.lorranix.ngtv.auth.data.network.api;

import io.reactivex.Single;

import com.lorranix.ngtv.auth.model.AuthResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.Map;

public interface AuthApi {
    @POST("v3/hlsclient/auth")
    @FormUrlEncoded
    Single<AuthResponse> authorize(@FieldMap Map<String, String> requestMap);

    @GET
    Single<Map<String, String>> getDevices(
            @Url String url
    );

}
