/*
 * Builds a LayoutPreferenceDataStore from a ProfileDataStoreFactory and a ProfileManager. create
 * captures the providers, and get resolves both each time. It hands them to newInstance, the
 * static method that calls the constructor and can also be used directly with resolved values.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LayoutPreferenceDataStore_Factory implements Factory<LayoutPreferenceDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private LayoutPreferenceDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public LayoutPreferenceDataStore get() {
    // The factory provider is read before the profile manager provider. Each call produces a
    // separate store object, and this factory never reuses one.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static LayoutPreferenceDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new LayoutPreferenceDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static LayoutPreferenceDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new LayoutPreferenceDataStore(factory, profileManager);
  }
}
