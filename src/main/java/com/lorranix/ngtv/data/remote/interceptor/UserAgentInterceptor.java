/*
 * Sets the User-Agent header on each outgoing OkHttp request from the current session's text,
 * leaving the method and body as they were.
 */
package com.lorranix.ngtv.data.remote.interceptor;

import com.lorranix.ngtv.domain.session.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
  private SessionManager sessionManager;

  public UserAgentInterceptor(SessionManager sessionManager) {
    this.sessionManager = sessionManager;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    // header replaces any User-Agent already on the request instead of adding a second one.
    return chain.proceed(request.newBuilder()
      .header("User-Agent", userAgent())
      .method(request.method(), request.body())
      .build());
  }

  // Empty until an active session is available
  private String userAgent() {
    // The session is checked for null before its text is read, so an active flag without a session
    // object still yields the fallback.
    if (sessionManager.hasActiveSession() && sessionManager.getSession() != null) {
      return sessionManager.getSession().getText().toString();
    }
    return "";
  }
}
