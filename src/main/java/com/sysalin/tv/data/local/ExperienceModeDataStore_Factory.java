/*
 * Builds an ExperienceModeDataStore from a ProfileDataStoreFactory and a ProfileManager. create
 * stores the two providers, get resolves both on demand, and newInstance runs the constructor with
 * them. Because of this split, the store can also be made from plain values.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExperienceModeDataStore_Factory implements Factory<ExperienceModeDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private ExperienceModeDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public ExperienceModeDataStore get() {
    // Resolution happens on every call, in argument order, and yields a new store rather than a
    // cached one.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static ExperienceModeDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new ExperienceModeDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static ExperienceModeDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new ExperienceModeDataStore(factory, profileManager);
  }
}
