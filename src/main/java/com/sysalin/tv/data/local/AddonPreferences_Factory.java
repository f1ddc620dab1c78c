/*
 * Builds AddonPreferences from a ProfileDataStoreFactory and a ProfileManager. create only keeps
 * the two providers. get resolves both on each call and passes them to newInstance, which calls
 * the constructor directly.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddonPreferences_Factory implements Factory<AddonPreferences> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private AddonPreferences_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public AddonPreferences get() {
    // No caching happens here: every get resolves the factory provider before the profile manager
    // provider and returns a fresh AddonPreferences.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static AddonPreferences_Factory create(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new AddonPreferences_Factory(factoryProvider, profileManagerProvider);
  }

  public static AddonPreferences newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new AddonPreferences(factory, profileManager);
  }
}
