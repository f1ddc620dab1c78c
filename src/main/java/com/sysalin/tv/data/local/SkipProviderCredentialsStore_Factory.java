/*
 * Dagger factory for SkipProviderCredentialsStore, built from a ProfileDataStoreFactory and a
 * ProfileManager. The providers are stored once by create() in final fields and stay fixed for the
 * factory's life; get() reads both and delegates to newInstance() for construction.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SkipProviderCredentialsStore_Factory implements Factory<SkipProviderCredentialsStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private SkipProviderCredentialsStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public SkipProviderCredentialsStore get() {
    // Each call constructs a separate SkipProviderCredentialsStore, since this factory keeps no
    // instance between calls.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static SkipProviderCredentialsStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new SkipProviderCredentialsStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static SkipProviderCredentialsStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new SkipProviderCredentialsStore(factory, profileManager);
  }
}
