/*
 * Declares injection of AuthActivity's fields from the auth dependency graph.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.ui.activity.AuthActivity;

public interface AuthComponent {

  void inject(AuthActivity authActivity);
}
