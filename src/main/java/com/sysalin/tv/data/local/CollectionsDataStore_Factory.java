/*
 * Builds a CollectionsDataStore from an application Context, a ProfileDataStoreFactory and a
 * ProfileManager. create keeps the three providers unresolved. get resolves them in field order
 * and passes them to newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionsDataStore_Factory implements Factory<CollectionsDataStore> {
  private final Provider<Context> appContextProvider;

  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private CollectionsDataStore_Factory(Provider<Context> appContextProvider,
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public CollectionsDataStore get() {
    // The argument order must match the constructor: context, then factory, then profile manager.
    // Each call resolves all three anew.
    return newInstance(appContextProvider.get(), factoryProvider.get(), profileManagerProvider.get());
  }

  public static CollectionsDataStore_Factory create(Provider<Context> appContextProvider,
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new CollectionsDataStore_Factory(appContextProvider, factoryProvider, profileManagerProvider);
  }

  /**
   * Static entry point for building the store from values already at hand.
   */
  public static CollectionsDataStore newInstance(Context appContext, ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new CollectionsDataStore(appContext, factory, profileManager);
  }
}
