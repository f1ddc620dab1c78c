/*
 * Dagger factory producing ProfileLockStateDataStore from one Context provider, held from create()
 * and queried on each get(), which constructs a new store through newInstance().
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileLockStateDataStore_Factory implements Factory<ProfileLockStateDataStore> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so create() is the only way to obtain this factory.
   */
  private ProfileLockStateDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileLockStateDataStore get() {
    return newInstance(contextProvider.get());
  }

  public static ProfileLockStateDataStore_Factory create(Provider<Context> contextProvider) {
    return new ProfileLockStateDataStore_Factory(contextProvider);
  }

  public static ProfileLockStateDataStore newInstance(Context context) {
    return new ProfileLockStateDataStore(context);
  }
}
