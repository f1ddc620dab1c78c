/*
 * Builds a DebridSettingsDataStore from a ProfileDataStoreFactory and a ProfileManager. The
 * factory only holds providers: create captures them, and get resolves both each time it runs.
 * newInstance does the actual construction from the resolved values.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebridSettingsDataStore_Factory implements Factory<DebridSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private DebridSettingsDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public DebridSettingsDataStore get() {
    // Nothing is cached here, so two get calls yield two distinct store objects, though those
    // stores may share whatever the providers return.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static DebridSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new DebridSettingsDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static DebridSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new DebridSettingsDataStore(factory, profileManager);
  }
}
