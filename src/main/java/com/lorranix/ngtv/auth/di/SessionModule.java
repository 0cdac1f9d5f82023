/*
 * Builds the session objects. A Context becomes a PreferenceStore named SessionStore. Schedulers
 * and that store make a SessionManager, and the manager with schedulers, navigator and lifecycle
 * monitor makes a GuidePresenter. Each method returns a new object per call, and the factories in
 * this package call them and reject null results.
 */
package com.lorranix.ngtv.auth.di;

import android.content.Context;

import io.storage.preferences.core.base.store.PreferenceStore;
import io.storage.preferences.core.base.store.PreferenceStoreImpl;

import com.lorranix.ngtv.LifecycleMonitor;
import com.lorranix.ngtv.domain.session.GuidePresenter;
import com.lorranix.ngtv.domain.session.SessionManager;
import com.lorranix.ngtv.mvp.navigation.ActivityNavigator;
import com.lorranix.ngtv.platform.SchedulerProvider;

public class SessionModule {

  SessionManager provideSessionRepository(SchedulerProvider schedulers, PreferenceStore sessionStore) {
    return new SessionManager(schedulers, sessionStore);
  }

  GuidePresenter provideAuthUseCase(SessionManager sessionManager,
                                       SchedulerProvider schedulers,
                                       ActivityNavigator navigator,
                                       LifecycleMonitor monitor) {
      return new GuidePresenter(sessionManager, schedulers, navigator, monitor);
  }

  PreferenceStore provideSessionStore(Context context) {
    return new PreferenceStoreImpl(context, "SessionStore");
  }
}
