/*
 * Builds MDBListRepository objects. It stores providers for the MDBList API, the MDBList settings
 * store and TmdbService, and get() resolves all three before calling newInstance.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListRepository_Factory implements Factory<MDBListRepository> {
  private final Provider<MDBListApi> apiProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  /**
   * Private, so factories exist only through create.
   */
  private MDBListRepository_Factory(Provider<MDBListApi> apiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider) {
    this.apiProvider = apiProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
  }

  @Override
  public MDBListRepository get() {
    return newInstance(apiProvider.get(), settingsDataStoreProvider.get(), tmdbServiceProvider.get());
  }

  public static MDBListRepository_Factory create(Provider<MDBListApi> apiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider) {
    return new MDBListRepository_Factory(apiProvider, settingsDataStoreProvider, tmdbServiceProvider);
  }

  /**
   * Can be called directly with already resolved objects. It only passes them to the constructor
   * in the same order, so no provider is consulted.
   */
  public static MDBListRepository newInstance(MDBListApi api,
      MDBListSettingsDataStore settingsDataStore, TmdbService tmdbService) {
    return new MDBListRepository(api, settingsDataStore, tmdbService);
  }
}
