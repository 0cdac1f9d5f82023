/*
 * Obtains a ResourceHelper from AppModule.provideResourceProvider; the method's name and its
 * return type differ. Each get() resolves a Context from contextProvider, passes it to the module,
 * and throws if the module returns null. The factory keeps only the module and the provider.
 */
package com.lorranix.ngtv.di;

import android.content.Context;
import com.lorranix.ngtv.platform.ResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ResourceHelper from AppModule.provideResourceProvider.
 */
public final class AppModule_ProvideResourcesHelperFactory implements Factory<ResourceHelper> {
  private final AppModule module;

  /**
   * Asked for a Context on every get(). No Context is stored by this class.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideResourcesHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceHelper get() {
    return get(module, contextProvider);
  }

  public static ResourceHelper get(AppModule module, Provider<Context> contextProvider) {
    return get(module, contextProvider.get());
  }

  public static AppModule_ProvideResourcesHelperFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideResourcesHelperFactory(module, contextProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static ResourceHelper get(AppModule module, Context context) {
    // Only the module's return value is null-checked. The Context argument is forwarded as given.
    return Preconditions.checkNotNull(module.provideResourceProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
