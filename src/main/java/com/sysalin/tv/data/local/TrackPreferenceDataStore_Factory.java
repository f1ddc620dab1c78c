/*
 * Dagger factory for TrackPreferenceDataStore. create() stores a provider for a
 * ProfileDataStoreFactory and one for a ProfileManager; get() obtains a value from each and passes
 * them to newInstance(), which constructs and returns a new TrackPreferenceDataStore.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackPreferenceDataStore_Factory implements Factory<TrackPreferenceDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TrackPreferenceDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public TrackPreferenceDataStore get() {
    // No instance is held between calls, so each get() returns a separate store built from that
    // moment's provider values.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static TrackPreferenceDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TrackPreferenceDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static TrackPreferenceDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new TrackPreferenceDataStore(factory, profileManager);
  }
}
