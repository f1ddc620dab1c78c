/*
 * Dagger factory for TrailerSettingsDataStore, which is built from a ProfileDataStoreFactory and a
 * ProfileManager. The private constructor makes create() the single way to make this factory;
 * get() draws both dependencies from their providers and hands them to newInstance().
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrailerSettingsDataStore_Factory implements Factory<TrailerSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TrailerSettingsDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public TrailerSettingsDataStore get() {
    // Every call yields a new TrailerSettingsDataStore; nothing is reused from earlier calls.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static TrailerSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TrailerSettingsDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static TrailerSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new TrailerSettingsDataStore(factory, profileManager);
  }
}
