/*
 * Builds TmdbCollectionSourceResolver objects from three providers: an app Context, a TmdbApi and
 * a TmdbSettingsDataStore. create wraps the providers once and keeps them in final fields. Each
 * later get() resolves all three and calls newInstance, which runs the constructor, so every get()
 * returns a new resolver.
 */
package com.sysalin.tv.core.tmdb;

import android.content.Context;

import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.remote.api.TmdbApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TmdbCollectionSourceResolver_Factory implements Factory<TmdbCollectionSourceResolver> {
  private final Provider<Context> appContextProvider;

  private final Provider<TmdbApi> tmdbApiProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private TmdbCollectionSourceResolver_Factory(Provider<Context> appContextProvider, Provider<TmdbApi> tmdbApiProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.tmdbApiProvider = tmdbApiProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
  }

  @Override
  public TmdbCollectionSourceResolver get() {
    return newInstance(appContextProvider.get(), tmdbApiProvider.get(), tmdbSettingsDataStoreProvider.get());
  }

  public static TmdbCollectionSourceResolver_Factory create(Provider<Context> appContextProvider,
      Provider<TmdbApi> tmdbApiProvider, Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider) {
    return new TmdbCollectionSourceResolver_Factory(appContextProvider, tmdbApiProvider, tmdbSettingsDataStoreProvider);
  }

  /**
   * Callers that already hold the three values can use this to skip the providers.
   */
  public static TmdbCollectionSourceResolver newInstance(Context appContext, TmdbApi tmdbApi,
      TmdbSettingsDataStore tmdbSettingsDataStore) {
    return new TmdbCollectionSourceResolver(appContext, tmdbApi, tmdbSettingsDataStore);
  }
}
