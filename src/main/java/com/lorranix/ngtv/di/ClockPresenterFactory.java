/*
 * Supplies the clock presenter from AppModule.provideClockPresenter, which takes no arguments, so
 * the factory needs only the module. Each get() asks the module again rather than reusing a
 * presenter.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.ui.clock.ClockContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClockPresenterFactory implements Factory<ClockContract.Presenter> {
  private final AppModule module;

  public ClockPresenterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ClockContract.Presenter get() {
    return get(module);
  }

  public static ClockContract.Presenter get(AppModule module) {
    return proxyProvideClockPresenter(module);
  }

  public static ClockPresenterFactory create(AppModule module) {
    return new ClockPresenterFactory(module);
  }

  public static ClockContract.Presenter proxyProvideClockPresenter(AppModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideClockPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
