/*
 * Dagger factory producing WatchedItemsPreferences from a ProfileDataStoreFactory provider and a
 * ProfileManager provider. Construction is deferred: create() only records the providers, and each
 * get() resolves both and delegates to newInstance(), which returns a new WatchedItemsPreferences.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchedItemsPreferences_Factory implements Factory<WatchedItemsPreferences> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private WatchedItemsPreferences_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public WatchedItemsPreferences get() {
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static WatchedItemsPreferences_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new WatchedItemsPreferences_Factory(factoryProvider, profileManagerProvider);
  }

  /**
   * Static, so the object can be made without providers when both values are already available.
   */
  public static WatchedItemsPreferences newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new WatchedItemsPreferences(factory, profileManager);
  }
}
