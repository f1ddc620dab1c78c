/*
 * Supplies MDBListWatchedService objects from the MDBList API, the MDBList settings store and the
 * profile manager, the same three dependency types MDBListProgressService_Factory uses. get()
 * resolves them in that order and passes them to newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListWatchedService_Factory implements Factory<MDBListWatchedService> {
  private final Provider<MDBListApi> mdbListApiProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private MDBListWatchedService_Factory(Provider<MDBListApi> mdbListApiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.mdbListApiProvider = mdbListApiProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public MDBListWatchedService get() {
    // Each call yields a new watched service. Both MDBListTrackingHistoryWriter_Factory and
    // MDBListTrackingProgressProvider_Factory take a provider of this type.
    return newInstance(mdbListApiProvider.get(), settingsDataStoreProvider.get(), profileManagerProvider.get());
  }

  /**
   * Static entry point. The constructor is private, so every factory instance comes from here.
   */
  public static MDBListWatchedService_Factory create(Provider<MDBListApi> mdbListApiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new MDBListWatchedService_Factory(mdbListApiProvider, settingsDataStoreProvider, profileManagerProvider);
  }

  public static MDBListWatchedService newInstance(MDBListApi mdbListApi,
      MDBListSettingsDataStore settingsDataStore, ProfileManager profileManager) {
    return new MDBListWatchedService(mdbListApi, settingsDataStore, profileManager);
  }
}
