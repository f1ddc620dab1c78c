/*
 * Builds an AudioDelayRouteDataStore from a ProfileDataStoreFactory and a ProfileManager under
 * Dagger's Factory contract. create stores both providers, and get resolves them each time.
 * newInstance performs the constructor call, so callers that already hold the plain values can
 * skip the providers.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioDelayRouteDataStore_Factory implements Factory<AudioDelayRouteDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private AudioDelayRouteDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public AudioDelayRouteDataStore get() {
    // Each call resolves the factory provider first, then the profile manager, and returns a new
    // store. Whether instances are shared depends only on what the providers return.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static AudioDelayRouteDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new AudioDelayRouteDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static AudioDelayRouteDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new AudioDelayRouteDataStore(factory, profileManager);
  }
}
