/*
 * Builds AndroidSimklAuthStorage for Dagger. create keeps a Context provider and a
 * ProfileDataStore provider. Each get() asks both providers for a value and hands the values to
 * newInstance, which calls the constructor, so every get() returns a new storage object.
 */
package com.sysalin.tv.data.simkl;

import android.content.Context;

import com.sysalin.tv.data.local.ProfileDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidSimklAuthStorage_Factory implements Factory<AndroidSimklAuthStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileDataStore> profileDataStoreProvider;

  /**
   * Private, so instances come only from create. The providers are stored without null checks, so
   * a null one fails only when get() runs.
   */
  private AndroidSimklAuthStorage_Factory(Provider<Context> contextProvider,
      Provider<ProfileDataStore> profileDataStoreProvider) {
    this.contextProvider = contextProvider;
    this.profileDataStoreProvider = profileDataStoreProvider;
  }

  @Override
  public AndroidSimklAuthStorage get() {
    return newInstance(contextProvider.get(), profileDataStoreProvider.get());
  }

  public static AndroidSimklAuthStorage_Factory create(Provider<Context> contextProvider,
      Provider<ProfileDataStore> profileDataStoreProvider) {
    return new AndroidSimklAuthStorage_Factory(contextProvider, profileDataStoreProvider);
  }

  public static AndroidSimklAuthStorage newInstance(Context context,
      ProfileDataStore profileDataStore) {
    return new AndroidSimklAuthStorage(context, profileDataStore);
  }
}
