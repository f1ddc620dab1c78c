/*
 * Builds a PlayerSettingsDataStore from a ProfileDataStoreFactory, a ProfileManager and a Context.
 * create stores the three providers, and get resolves them on every call. newInstance then runs
 * the constructor, so the three values reach it in that order.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayerSettingsDataStore_Factory implements Factory<PlayerSettingsDataStore> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * The Context comes last here, after the profile manager, matching the constructor's parameter
   * order. create and newInstance take it in the same position.
   */
  private final Provider<Context> contextProvider;

  private PlayerSettingsDataStore_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<Context> contextProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerSettingsDataStore get() {
    // A new store is built on each call; the factory caches none of the resolved values.
    return newInstance(factoryProvider.get(), profileManagerProvider.get(), contextProvider.get());
  }

  public static PlayerSettingsDataStore_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<Context> contextProvider) {
    return new PlayerSettingsDataStore_Factory(factoryProvider, profileManagerProvider, contextProvider);
  }

  public static PlayerSettingsDataStore newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager, Context context) {
    return new PlayerSettingsDataStore(factory, profileManager, context);
  }
}
