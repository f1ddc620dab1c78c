/*
 * Dagger factory for StreamLinkCacheDataStore. It keeps providers for a ProfileDataStoreFactory
 * and a ProfileManager, resolves both inside get(), and constructs the store through
 * newInstance(), so construction goes through one static method whether or not providers are used.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreamLinkCacheDataStore_Factory implements Factory<StreamLinkCacheDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private StreamLinkCacheDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public StreamLinkCacheDataStore get() {
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static StreamLinkCacheDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new StreamLinkCacheDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  /**
   * Argument order follows the StreamLinkCacheDataStore constructor: factory, then ProfileManager.
   */
  public static StreamLinkCacheDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new StreamLinkCacheDataStore(factory, profileManager);
  }
}
