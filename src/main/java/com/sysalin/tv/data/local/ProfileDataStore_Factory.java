/*
 * Dagger factory for ProfileDataStore, which takes an Android Context and a Moshi instance. The
 * two providers are kept from create() and read only inside get(), which passes their values to
 * newInstance() and so constructs a new ProfileDataStore on each call.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileDataStore_Factory implements Factory<ProfileDataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  private ProfileDataStore_Factory(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ProfileDataStore get() {
    return newInstance(contextProvider.get(), moshiProvider.get());
  }

  public static ProfileDataStore_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new ProfileDataStore_Factory(contextProvider, moshiProvider);
  }

  /**
   * Bypasses the providers entirely when the caller already has both values.
   */
  public static ProfileDataStore newInstance(Context context, Moshi moshi) {
    return new ProfileDataStore(context, moshi);
  }
}
