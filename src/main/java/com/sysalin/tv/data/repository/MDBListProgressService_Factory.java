/*
 * Supplies MDBListProgressService objects from three providers: the MDBList API client, the
 * MDBList settings store and the profile manager. get() resolves them in that order and forwards
 * them to newInstance, which only calls the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListProgressService_Factory implements Factory<MDBListProgressService> {
  private final Provider<MDBListApi> mdbListApiProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private MDBListProgressService_Factory(Provider<MDBListApi> mdbListApiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.mdbListApiProvider = mdbListApiProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public MDBListProgressService get() {
    // No instance is cached here, so each get() yields a fresh service. The same
    // MDBListProgressService type is taken by the scrobble service, history writer and tracking
    // progress provider factories in this package.
    return newInstance(mdbListApiProvider.get(), settingsDataStoreProvider.get(), profileManagerProvider.get());
  }

  public static MDBListProgressService_Factory create(Provider<MDBListApi> mdbListApiProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new MDBListProgressService_Factory(mdbListApiProvider, settingsDataStoreProvider, profileManagerProvider);
  }

  public static MDBListProgressService newInstance(MDBListApi mdbListApi,
      MDBListSettingsDataStore settingsDataStore, ProfileManager profileManager) {
    return new MDBListProgressService(mdbListApi, settingsDataStore, profileManager);
  }
}
