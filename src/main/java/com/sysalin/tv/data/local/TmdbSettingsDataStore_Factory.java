/*
 * Dagger factory for TmdbSettingsDataStore, depending on a ProfileDataStoreFactory and a
 * ProfileManager. The two providers are held in final fields set once by the private constructor,
 * and get() resolves them at call time before delegating construction to newInstance().
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TmdbSettingsDataStore_Factory implements Factory<TmdbSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TmdbSettingsDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public TmdbSettingsDataStore get() {
    // The ProfileDataStoreFactory provider is read before the ProfileManager one, following Java's
    // left-to-right argument evaluation.
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static TmdbSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TmdbSettingsDataStore_Factory(factoryProvider, profileManagerProvider);
  }

  public static TmdbSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new TmdbSettingsDataStore(factory, profileManager);
  }
}
