/*
 * Dagger factory for StartupSyncPreferences, which needs only a ProfileDataStoreFactory; no
 * ProfileManager is passed. get() fetches the factory from its provider and passes it to
 * newInstance().
 */
package com.sysalin.tv.data.local;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartupSyncPreferences_Factory implements Factory<StartupSyncPreferences> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private StartupSyncPreferences_Factory(Provider<ProfileDataStoreFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public StartupSyncPreferences get() {
    // A new StartupSyncPreferences is built on every call.
    return newInstance(factoryProvider.get());
  }

  public static StartupSyncPreferences_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider) {
    return new StartupSyncPreferences_Factory(factoryProvider);
  }

  public static StartupSyncPreferences newInstance(ProfileDataStoreFactory factory) {
    return new StartupSyncPreferences(factory);
  }
}
