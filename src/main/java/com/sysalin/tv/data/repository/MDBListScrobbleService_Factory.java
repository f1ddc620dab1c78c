/*
 * Supplies MDBListScrobbleService objects, which need the MDBList API, the MDBList settings store,
 * an MDBListProgressService and the profile manager. get() resolves those four providers left to
 * right and forwards them to newInstance, which calls the constructor. The progress service
 * dependency is the type MDBListProgressService_Factory builds, so a scrobble service cannot be
 * made without a progress service.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListScrobbleService_Factory implements Factory<MDBListScrobbleService> {
  private final Provider<MDBListApi> mdbListApiProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  private final Provider<MDBListProgressService> mdbListProgressServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private MDBListScrobbleService_Factory(Provider<MDBListApi> mdbListApiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<MDBListProgressService> mdbListProgressServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.mdbListApiProvider = mdbListApiProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.mdbListProgressServiceProvider = mdbListProgressServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public MDBListScrobbleService get() {
    // This scrobble service receives whatever the progress service provider returns, whether
    // shared or new. The factory itself constructs a new scrobble service on every call.
    return newInstance(mdbListApiProvider.get(), settingsDataStoreProvider.get(), mdbListProgressServiceProvider.get(), profileManagerProvider.get());
  }

  public static MDBListScrobbleService_Factory create(Provider<MDBListApi> mdbListApiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<MDBListProgressService> mdbListProgressServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new MDBListScrobbleService_Factory(mdbListApiProvider, settingsDataStoreProvider, mdbListProgressServiceProvider, profileManagerProvider);
  }

  public static MDBListScrobbleService newInstance(MDBListApi mdbListApi,
      MDBListSettingsDataStore settingsDataStore, MDBListProgressService mdbListProgressService,
      ProfileManager profileManager) {
    return new MDBListScrobbleService(mdbListApi, settingsDataStore, mdbListProgressService, profileManager);
  }
}
