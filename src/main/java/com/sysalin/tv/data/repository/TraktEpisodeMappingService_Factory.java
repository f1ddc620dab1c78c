/*
 * Builds TraktEpisodeMappingService objects for Dagger from providers of the Trakt API, a
 * TraktAuthService and a MetaRepository. create stores the providers, and every get call reads
 * them and passes the values to newInstance, which constructs a new service.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.remote.api.TraktApi;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktEpisodeMappingService_Factory implements Factory<TraktEpisodeMappingService> {
  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthService> traktAuthServiceProvider;

  /**
   * This provider is typed to the MetaRepository interface, so the service receives whichever
   * implementation the graph binds to that interface.
   */
  private final Provider<MetaRepository> metaRepositoryProvider;

  private TraktEpisodeMappingService_Factory(Provider<TraktApi> traktApiProvider,
      Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<MetaRepository> metaRepositoryProvider) {
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
  }

  @Override
  public TraktEpisodeMappingService get() {
    return newInstance(traktApiProvider.get(), traktAuthServiceProvider.get(), metaRepositoryProvider.get());
  }

  public static TraktEpisodeMappingService_Factory create(Provider<TraktApi> traktApiProvider,
      Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<MetaRepository> metaRepositoryProvider) {
    return new TraktEpisodeMappingService_Factory(traktApiProvider, traktAuthServiceProvider, metaRepositoryProvider);
  }

  /**
   * Builds the service directly from resolved dependencies, in the order API, auth service, then
   * repository, without any provider.
   */
  public static TraktEpisodeMappingService newInstance(TraktApi traktApi,
      TraktAuthService traktAuthService, MetaRepository metaRepository) {
    return new TraktEpisodeMappingService(traktApi, traktAuthService, metaRepository);
  }
}
