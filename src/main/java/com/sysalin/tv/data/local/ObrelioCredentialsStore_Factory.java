package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies ObrelioCredentialsStore. No dependency is fetched at create(); both are fetched only in
 * get().
 */
public final class ObrelioCredentialsStore_Factory implements Factory<ObrelioCredentialsStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private ObrelioCredentialsStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public ObrelioCredentialsStore get() {
    // Builds a fresh ObrelioCredentialsStore per call from the current provider values, and nothing
    // is kept.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static ObrelioCredentialsStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new ObrelioCredentialsStore_Factory(factoryProvider, profileManagerProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the store without providers.
   */
  public static ObrelioCredentialsStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new ObrelioCredentialsStore(factory, profileManager);
  }
}
