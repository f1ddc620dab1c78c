/*
 * Dagger factory for WatchedSeriesStateHolder, whose constructor takes a ProfileDataStoreFactory
 * and a ProfileManager. The providers are fixed at create(); get() resolves them on each call and
 * builds a separate holder through newInstance(), so this factory itself shares no holder between
 * callers.
 */
package com.sysalin.tv.data.local;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchedSeriesStateHolder_Factory implements Factory<WatchedSeriesStateHolder> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * Private, so instances come only from create().
   */
  private WatchedSeriesStateHolder_Factory(Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.factoryProvider = factoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public WatchedSeriesStateHolder get() {
    return newInstance(factoryProvider.get(), profileManagerProvider.get());
  }

  public static WatchedSeriesStateHolder_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new WatchedSeriesStateHolder_Factory(factoryProvider, profileManagerProvider);
  }

  public static WatchedSeriesStateHolder newInstance(ProfileDataStoreFactory factory,
      ProfileManager profileManager) {
    return new WatchedSeriesStateHolder(factory, profileManager);
  }
}
