/*
 * Dagger factory for TraktSettingsDataStore, taking a ProfileDataStoreFactory and a
 * ProfileManager. create() wraps both providers in a new factory; each get() resolves them and
 * builds a new store through newInstance(), so instance sharing is not handled here.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktSettingsDataStore_Factory implements Factory<TraktSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TraktSettingsDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public TraktSettingsDataStore get() {
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static TraktSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TraktSettingsDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  /**
   * Values are passed straight to the constructor with no null check in between.
   */
  public static TraktSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new TraktSettingsDataStore(factory, profileManager);
  }
}
