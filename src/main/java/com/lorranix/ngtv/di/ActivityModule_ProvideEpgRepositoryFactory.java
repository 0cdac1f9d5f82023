/*
 * Builds the guide's ContentSource through ActivityModule.provideEpgRepository from three
 * providers. get resolves them, calls the module and rejects a null result. Nothing is cached, so
 * every get makes a new EpgRepository with freshly resolved dependencies.
 */
package com.lorranix.ngtv.di;

import com.lorranix.ngtv.contract.DataContract;
import com.lorranix.ngtv.contract.SourceContracts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the guide's ContentSource from ActivityModule.provideEpgRepository.
 */
public final class ActivityModule_ProvideEpgRepositoryFactory implements Factory<DataContract.ContentSource> {
  private final ActivityModule module;

  /**
   * These three providers match provideEpgRepository's parameters in order and are asked on every
   * get.
   */
  private final Provider<SourceContracts.SourceManager> sourceManagerProvider;

  private final Provider<DataContract.VodSource> vodSourceProvider;

  private final Provider<DataContract.SearchSource> searchSourceProvider;

  /**
   * No provider is called here; resolution waits for get.
   */
  public ActivityModule_ProvideEpgRepositoryFactory(ActivityModule module, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<DataContract.VodSource> vodSourceProvider, Provider<DataContract.SearchSource> searchSourceProvider) {
    this.module = module;
    this.sourceManagerProvider = sourceManagerProvider;
    this.vodSourceProvider = vodSourceProvider;
    this.searchSourceProvider = searchSourceProvider;
  }

  @Override
  public DataContract.ContentSource get() {
    return get(module, sourceManagerProvider, vodSourceProvider, searchSourceProvider);
  }

  public static DataContract.ContentSource get(ActivityModule module, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<DataContract.VodSource> vodSourceProvider, Provider<DataContract.SearchSource> searchSourceProvider) {
    // Resolved left to right: source manager, then operator source, then search source. An
    // exception from one stops the rest.
    return get(module, sourceManagerProvider.get(), vodSourceProvider.get(), searchSourceProvider.get());
  }

  public static ActivityModule_ProvideEpgRepositoryFactory create(ActivityModule module, Provider<SourceContracts.SourceManager> sourceManagerProvider, Provider<DataContract.VodSource> vodSourceProvider, Provider<DataContract.SearchSource> searchSourceProvider) {
    return new ActivityModule_ProvideEpgRepositoryFactory(module, sourceManagerProvider, vodSourceProvider, searchSourceProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static DataContract.ContentSource get(ActivityModule module, SourceContracts.SourceManager sourceManager, DataContract.VodSource vodSource, DataContract.SearchSource searchSource) {
    // provideEpgRepository returns a new EpgRepository, which cannot be null, so for this module
    // the check always passes.
    return Preconditions.checkNotNull(module.provideEpgRepository(sourceManager, vodSource, searchSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
