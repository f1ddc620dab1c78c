/*
 * Builds LibraryPreferences from a ProfileDataStoreFactory and a ProfileManager. create keeps the
 * two providers, and get resolves both on each call. newInstance then passes the values to the
 * constructor in the same order.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryPreferences_Factory implements Factory<LibraryPreferences> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private LibraryPreferences_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public LibraryPreferences get() {
    // No state is held beyond the providers, so every call returns a newly constructed
    // LibraryPreferences.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved here.
   */
  public static LibraryPreferences_Factory create(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new LibraryPreferences_Factory(factoryProvider, profileManagerProvider);
  }

  public static LibraryPreferences newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new LibraryPreferences(factory, profileManager);
  }
}
