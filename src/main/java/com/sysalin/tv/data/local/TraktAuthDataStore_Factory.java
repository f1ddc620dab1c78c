/*
 * Dagger factory yielding TraktAuthDataStore from providers of a ProfileDataStoreFactory and a
 * ProfileManager. Providers are bound at create() but not read until get(), which passes the
 * resolved values to newInstance(); a provider that throws therefore does so at get(), not at
 * create().
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktAuthDataStore_Factory implements Factory<TraktAuthDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TraktAuthDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public TraktAuthDataStore get() {
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static TraktAuthDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TraktAuthDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  /**
   * Constructs directly, with no provider lookup.
   */
  public static TraktAuthDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new TraktAuthDataStore(factory, profileManager);
  }
}
