/*
 * Builds a DiscoverSelectionDataStore from a ProfileDataStoreFactory and a ProfileManager. create
 * stores both providers without resolving them. On each call, get resolves the factory and then
 * the profile manager and passes them to newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscoverSelectionDataStore_Factory implements Factory<DiscoverSelectionDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private DiscoverSelectionDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public DiscoverSelectionDataStore get() {
    // Returns a fresh store every time; this class keeps no instance between calls.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static DiscoverSelectionDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    // Each create call returns a distinct factory around the same providers.
    return new DiscoverSelectionDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static DiscoverSelectionDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new DiscoverSelectionDataStore(factory, profileManager);
  }
}
