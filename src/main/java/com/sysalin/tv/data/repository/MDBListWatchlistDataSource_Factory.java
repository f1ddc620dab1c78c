/*
 * Builds MDBListWatchlistDataSource objects from the MDBList API, the MDBList settings store and
 * the TMDB metadata service. get() resolves all three providers in that order and passes them to
 * newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListWatchlistDataSource_Factory implements Factory<MDBListWatchlistDataSource> {
  private final Provider<MDBListApi> apiProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  /**
   * TmdbMetadataService here, unlike the TmdbService that MDBListRepository_Factory takes.
   */
  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private MDBListWatchlistDataSource_Factory(Provider<MDBListApi> apiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider) {
    this.apiProvider = apiProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
  }

  @Override
  public MDBListWatchlistDataSource get() {
    // This type is the watchlist source that LibraryTransferService_Factory and
    // MDBListLibraryService_Factory take as a dependency. This factory builds a fresh one per call
    // and keeps no reference to it.
    return newInstance(apiProvider.get(), settingsDataStoreProvider.get(), tmdbMetadataServiceProvider.get());
  }

  public static MDBListWatchlistDataSource_Factory create(Provider<MDBListApi> apiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider) {
    return new MDBListWatchlistDataSource_Factory(apiProvider, settingsDataStoreProvider, tmdbMetadataServiceProvider);
  }

  public static MDBListWatchlistDataSource newInstance(MDBListApi api,
      MDBListSettingsDataStore settingsDataStore, TmdbMetadataService tmdbMetadataService) {
    return new MDBListWatchlistDataSource(api, settingsDataStore, tmdbMetadataService);
  }
}
