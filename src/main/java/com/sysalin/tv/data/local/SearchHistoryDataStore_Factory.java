/*
 * Dagger factory for SearchHistoryDataStore, whose dependencies are a ProfileDataStoreFactory and
 * a ProfileManager. create() wraps the two providers; get() takes one value from each, factory
 * first, and passes both to newInstance(), which constructs the store.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchHistoryDataStore_Factory implements Factory<SearchHistoryDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private SearchHistoryDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public SearchHistoryDataStore get() {
    // No result is cached, so two get() calls return two distinct SearchHistoryDataStore objects,
    // each built from the provider values current at its call.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static SearchHistoryDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new SearchHistoryDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static SearchHistoryDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new SearchHistoryDataStore(factory, profileManager);
  }
}
