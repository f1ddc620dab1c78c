/*
 * Supplies AddonHealthStore instances to Dagger's dependency graph from three providers. create
 * wraps the providers, and each get call resolves all three and passes the values to newInstance,
 * which calls the store's constructor directly. Nothing is cached here, so whether callers share
 * one store depends on how the providers are scoped.
 */
package com.sysalin.tv.core.health;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.ProfileDataStoreFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddonHealthStore_Factory implements Factory<AddonHealthStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private AddonHealthStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
  }

  @Override
  public AddonHealthStore get() {
    // Arguments are resolved left to right, in the constructor's parameter order. If one provider
    // throws, the exception propagates, no store is built, and any providers already called have
    // still been invoked.
    return newInstance(factoryProvider.get(), profileManagerProvider.get(), layoutPreferenceDataStoreProvider.get());
  }

  public static AddonHealthStore_Factory create(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider) {
    return new AddonHealthStore_Factory(factoryProvider, profileManagerProvider, layoutPreferenceDataStoreProvider);
  }

  public static AddonHealthStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager, LayoutPreferenceDataStore layoutPreferenceDataStore) {
    return new AddonHealthStore(factory, profileManager, layoutPreferenceDataStore);
  }
}
