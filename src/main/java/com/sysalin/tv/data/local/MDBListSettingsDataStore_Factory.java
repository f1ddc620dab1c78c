/*
 * Builds an MDBListSettingsDataStore from a ProfileDataStoreFactory and a ProfileManager. The
 * providers given to create stay unresolved until get runs. get fetches both on every call and
 * passes them through newInstance to the constructor.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListSettingsDataStore_Factory implements Factory<MDBListSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private MDBListSettingsDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public MDBListSettingsDataStore get() {
    // Each call yields a new store. Whether the inputs are shared between stores depends on what
    // the providers return.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static MDBListSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new MDBListSettingsDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static MDBListSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new MDBListSettingsDataStore(factory, profileManager);
  }
}
