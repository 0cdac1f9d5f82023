/*
 * Supplies the StbUniqRetriever from AuthModule.provideStbUniqProvider, which takes no inputs, so
 * the factory holds only the module. get and provideInstance go straight to proxyProvide.
 * proxyProvide throws a NullPointerException with the given message if the module returns null. No
 * instance is cached.
 */
package com.lorranix.ngtv.auth.di;

import com.lorranix.ngtv.auth.domain.stb.StbUniqRetriever;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StbUniqRetrieverFactory implements Factory<StbUniqRetriever> {

  private final AuthModule authModule;

  public StbUniqRetrieverFactory(AuthModule authModule) {
    this.authModule = authModule;
  }

  @Override
  public StbUniqRetriever get() {
    return provideInstance(authModule);
  }

  public static StbUniqRetriever provideInstance(AuthModule instance) {
    return proxyProvide(instance);
  }


  public static StbUniqRetrieverFactory create(AuthModule instance) {
    return new StbUniqRetrieverFactory(instance);
  }

  public static StbUniqRetriever proxyProvide(AuthModule instance) {
    return Preconditions.checkNotNull(
        instance.provideStbUniqProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
