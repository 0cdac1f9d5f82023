/*
 * A Dagger factory with no dependency besides the module. Instance get(), static get and
 * proxyProvideHomeMenuPresenter all end in one module call with a null check.
 */
package com.lorranix.ngtv.ui.homemenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies HomeMenuContract.HomeMenuPresenter from HomeMenuModule.createHomeMenuPresenter(), which
 * takes no arguments. Each get() calls the module again.
 */
public final class HomeMenuModule_ProvideHomeMenuPresenterFactory implements Factory<HomeMenuContract.HomeMenuPresenter> {
  private final HomeMenuModule module;

  public HomeMenuModule_ProvideHomeMenuPresenterFactory(HomeMenuModule module) {
    this.module = module;
  }

  @Override
  public HomeMenuContract.HomeMenuPresenter get() {
    // Goes through the static form, so instance and static callers share the same null check.
    return get(module);
  }

  public static HomeMenuContract.HomeMenuPresenter get(HomeMenuModule module) {
    return proxyProvideHomeMenuPresenter(module);
  }

  /**
   * Only wraps the constructor; nothing is created until get() runs.
   */
  public static HomeMenuModule_ProvideHomeMenuPresenterFactory create(HomeMenuModule module) {
    return new HomeMenuModule_ProvideHomeMenuPresenterFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static HomeMenuContract.HomeMenuPresenter proxyProvideHomeMenuPresenter(HomeMenuModule instance) {
    return Preconditions.checkNotNull(instance.createHomeMenuPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
