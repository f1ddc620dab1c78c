/*
 * Dagger factory supplying StreamBadgeSettingsDataStore from two providers, a
 * ProfileDataStoreFactory and a ProfileManager. create() is the only entry point, since the
 * constructor is private; get() pulls one value from each provider and hands them in that order to
 * newInstance(), which builds the store.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreamBadgeSettingsDataStore_Factory implements Factory<StreamBadgeSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private StreamBadgeSettingsDataStore_Factory(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public StreamBadgeSettingsDataStore get() {
    // Both providers are queried on every call, and a fresh store is returned each time.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static StreamBadgeSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new StreamBadgeSettingsDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static StreamBadgeSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new StreamBadgeSettingsDataStore(factory, profileManager);
  }
}
