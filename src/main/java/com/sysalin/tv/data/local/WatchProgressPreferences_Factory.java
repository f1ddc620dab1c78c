/*
 * Dagger factory for WatchProgressPreferences, built from a ProfileDataStoreFactory and a
 * ProfileManager. create() stores the two providers in final fields; get() queries both, factory
 * first, and passes the results to newInstance(), which constructs the preferences object.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchProgressPreferences_Factory implements Factory<WatchProgressPreferences> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private WatchProgressPreferences_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public WatchProgressPreferences get() {
    // A fresh WatchProgressPreferences is returned per call, each seeing the providers' values at
    // that moment.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static WatchProgressPreferences_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new WatchProgressPreferences_Factory(factoryProvider, profileManagerProvider);
  }

  public static WatchProgressPreferences newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new WatchProgressPreferences(factory, profileManager);
  }
}
