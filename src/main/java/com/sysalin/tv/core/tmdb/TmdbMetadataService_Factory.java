/*
 * Supplies TmdbMetadataService objects. create stores one TmdbApi provider. Each get() takes a
 * TmdbApi from that provider and passes it to newInstance, which calls the constructor, so every
 * get() yields a new service.
 */
package com.sysalin.tv.core.tmdb;

import com.sysalin.tv.data.remote.api.TmdbApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TmdbMetadataService_Factory implements Factory<TmdbMetadataService> {
  private final Provider<TmdbApi> tmdbApiProvider;

  private TmdbMetadataService_Factory(Provider<TmdbApi> tmdbApiProvider) {
    this.tmdbApiProvider = tmdbApiProvider;
  }

  @Override
  public TmdbMetadataService get() {
    return newInstance(tmdbApiProvider.get());
  }

  public static TmdbMetadataService_Factory create(Provider<TmdbApi> tmdbApiProvider) {
    return new TmdbMetadataService_Factory(tmdbApiProvider);
  }

  public static TmdbMetadataService newInstance(TmdbApi tmdbApi) {
    return new TmdbMetadataService(tmdbApi);
  }
}
