/*
 * Supplies AndroidSimklSyncStorage through Dagger. get() resolves one ProfileDataStoreFactory from
 * the stored provider and passes it to newInstance, which constructs a new storage on every call.
 */
package com.sysalin.tv.data.simkl;

import com.sysalin.tv.data.local.ProfileDataStoreFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidSimklSyncStorage_Factory implements Factory<AndroidSimklSyncStorage> {
  private final Provider<ProfileDataStoreFactory> factoryProvider;

  private AndroidSimklSyncStorage_Factory(Provider<ProfileDataStoreFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AndroidSimklSyncStorage get() {
    return newInstance(factoryProvider.get());
  }

  public static AndroidSimklSyncStorage_Factory create(
      Provider<ProfileDataStoreFactory> factoryProvider) {
    return new AndroidSimklSyncStorage_Factory(factoryProvider);
  }

  /**
   * Usable without a factory object when a ProfileDataStoreFactory is already at hand; it does
   * nothing beyond calling the constructor.
   */
  public static AndroidSimklSyncStorage newInstance(ProfileDataStoreFactory factory) {
    return new AndroidSimklSyncStorage(factory);
  }
}
