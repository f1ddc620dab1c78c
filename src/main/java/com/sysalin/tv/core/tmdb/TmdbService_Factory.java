/*
 * Produces TmdbService instances from a single TmdbApi provider kept in a final field. Every get()
 * asks that provider for an API object and constructs a new service around it through newInstance.
 */
package com.sysalin.tv.core.tmdb;

import com.sysalin.tv.data.remote.api.TmdbApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TmdbService_Factory implements Factory<TmdbService> {
  private final Provider<TmdbApi> tmdbApiProvider;

  private TmdbService_Factory(Provider<TmdbApi> tmdbApiProvider) {
    this.tmdbApiProvider = tmdbApiProvider;
  }

  @Override
  public TmdbService get() {
    return newInstance(tmdbApiProvider.get());
  }

  public static TmdbService_Factory create(Provider<TmdbApi> tmdbApiProvider) {
    return new TmdbService_Factory(tmdbApiProvider);
  }

  public static TmdbService newInstance(TmdbApi tmdbApi) {
    return new TmdbService(tmdbApi);
  }
}
