package com.lorranix.ngtv.auth.di;

import android.content.Context;

import b.a.a.a.a.f.c_2;
import b.a.a.a.a.f.d_2;

import com.lorranix.ngtv.LifecycleMonitor;
import com.lorranix.ngtv.domain.session.GuidePresenter;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.SchedulerProvider;

public class SessionModule {

  /**
   * Each call builds a new SessionManager. Sharing one instance relies on scoping outside this
   * class.
   */
  SessionManager provideSessionRepository(SchedulerProvider schedulers, c_2 sessionStore) {
    return new SessionManager(schedulers, sessionStore);
  }

  GuidePresenter provideAuthUseCase(SessionManager sessionManager,
                                       SchedulerProvider schedulers,
                                       ActivityNavigator navigator,
                                       LifecycleMonitor monitor) {
      // Argument order must match the GuidePresenter constructor.
      return new GuidePresenter(sessionManager, schedulers, navigator, monitor);
  }

  c_2 provideSessionStore(Context context) {
    // The store name is a fixed literal, so every instance built here uses the same name.
    return new d_2(context, "SessionStore");
  }
}
