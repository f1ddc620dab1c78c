/*
 * Supplies MDBListLibraryService instances. get() resolves the watchlist data source, the MDBList
 * settings store and the Context, then passes them positionally to newInstance, which calls the
 * constructor. create is the public route to a factory because the constructor is private.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.local.MDBListSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListLibraryService_Factory implements Factory<MDBListLibraryService> {
  private final Provider<MDBListWatchlistDataSource> dataSourceProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  private final Provider<Context> appContextProvider;

  private MDBListLibraryService_Factory(
      Provider<MDBListWatchlistDataSource> dataSourceProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<Context> appContextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MDBListLibraryService get() {
    // A new service is constructed on every call. The three providers are asked in argument order,
    // and a failure in any of them stops construction before the constructor runs.
    return newInstance(dataSourceProvider.get(), settingsDataStoreProvider.get(), appContextProvider.get());
  }

  public static MDBListLibraryService_Factory create(
      Provider<MDBListWatchlistDataSource> dataSourceProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<Context> appContextProvider) {
    return new MDBListLibraryService_Factory(dataSourceProvider, settingsDataStoreProvider, appContextProvider);
  }

  public static MDBListLibraryService newInstance(MDBListWatchlistDataSource dataSource,
      MDBListSettingsDataStore settingsDataStore, Context appContext) {
    return new MDBListLibraryService(dataSource, settingsDataStore, appContext);
  }
}
