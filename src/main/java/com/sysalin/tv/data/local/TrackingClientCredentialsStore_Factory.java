/*
 * Dagger factory creating TrackingClientCredentialsStore from an Android Context alone; no
 * ProfileDataStoreFactory or ProfileManager is involved.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingClientCredentialsStore_Factory implements Factory<TrackingClientCredentialsStore> {
  private final Provider<Context> contextProvider;

  private TrackingClientCredentialsStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingClientCredentialsStore get() {
    // The Context is fetched on each call and a new store is built from it.
    return newInstance(contextProvider.get());
  }

  public static TrackingClientCredentialsStore_Factory create(Provider<Context> contextProvider) {
    return new TrackingClientCredentialsStore_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context.
   */
  public static TrackingClientCredentialsStore newInstance(Context context) {
    return new TrackingClientCredentialsStore(context);
  }
}
