/*
 * Builds MDBListSettingsViewModel from four providers: its settings data store, the Trakt settings
 * data store, the tracking source controller and the MDBList API. create stores the providers.
 * Each get resolves all four in that order and passes them to newInstance, which calls the
 * constructor, so every get yields a new ViewModel.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.core.tracking.TrackingSourceController;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListSettingsViewModel_Factory implements Factory<MDBListSettingsViewModel> {
  private final Provider<MDBListSettingsDataStore> dataStoreProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<TrackingSourceController> trackingSourceControllerProvider;

  private final Provider<MDBListApi> mdbListApiProvider;

  /**
   * Private, so callers go through create. The constructor only stores the providers and resolves
   * none of them.
   */
  private MDBListSettingsViewModel_Factory(Provider<MDBListSettingsDataStore> dataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TrackingSourceController> trackingSourceControllerProvider,
      Provider<MDBListApi> mdbListApiProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.trackingSourceControllerProvider = trackingSourceControllerProvider;
    this.mdbListApiProvider = mdbListApiProvider;
  }

  /**
   * Dependencies are fetched at call time, so a provider whose value changes between calls affects
   * only ViewModels built afterwards.
   */
  @Override
  public MDBListSettingsViewModel get() {
    // The argument order is data store, Trakt store, tracking controller, API. It must match
    // newInstance, which passes them on positionally to the constructor.
    return newInstance(dataStoreProvider.get(), traktSettingsDataStoreProvider.get(), trackingSourceControllerProvider.get(), mdbListApiProvider.get());
  }

  public static MDBListSettingsViewModel_Factory create(
      Provider<MDBListSettingsDataStore> dataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TrackingSourceController> trackingSourceControllerProvider,
      Provider<MDBListApi> mdbListApiProvider) {
    return new MDBListSettingsViewModel_Factory(dataStoreProvider, traktSettingsDataStoreProvider, trackingSourceControllerProvider, mdbListApiProvider);
  }

  /**
   * Static entry point for building the ViewModel from already resolved dependencies. It bypasses
   * the providers entirely.
   */
  public static MDBListSettingsViewModel newInstance(MDBListSettingsDataStore dataStore,
      TraktSettingsDataStore traktSettingsDataStore,
      TrackingSourceController trackingSourceController, MDBListApi mdbListApi) {
    return new MDBListSettingsViewModel(dataStore, traktSettingsDataStore, trackingSourceController, mdbListApi);
  }
}
