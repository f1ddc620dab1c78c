/*
 * Dagger factory that creates ThemeDataStore from a ProfileDataStoreFactory and a ProfileManager.
 * Providers are captured by create(); each get() call reads them and builds a new ThemeDataStore
 * via newInstance(), so repeated calls do not share a store.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThemeDataStore_Factory implements Factory<ThemeDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private ThemeDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public ThemeDataStore get() {
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static ThemeDataStore_Factory create(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new ThemeDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  /**
   * Builds a ThemeDataStore from given values without going through providers.
   */
  public static ThemeDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new ThemeDataStore(factory, profileManager);
  }
}
