/*
 * Builds a BingeGroupCacheDataStore from a ProfileDataStoreFactory and a ProfileManager. create
 * stores the two providers, and get resolves them on every call. newInstance then runs the
 * constructor with the resolved values in that same order.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BingeGroupCacheDataStore_Factory implements Factory<BingeGroupCacheDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private BingeGroupCacheDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public BingeGroupCacheDataStore get() {
    // Returns a new store each time. The factory holds no reference to earlier stores, so it never
    // hands back a previous one itself.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static BingeGroupCacheDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new BingeGroupCacheDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static BingeGroupCacheDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new BingeGroupCacheDataStore(factory, profileManager);
  }
}
