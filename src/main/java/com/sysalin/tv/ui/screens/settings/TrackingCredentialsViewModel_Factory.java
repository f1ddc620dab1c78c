/*
 * Creates a TrackingCredentialsViewModel from a single TrackingClientCredentialsStore provider.
 * Each get() reads the provider once and builds a new view model through newInstance.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.data.local.TrackingClientCredentialsStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingCredentialsViewModel_Factory implements Factory<TrackingCredentialsViewModel> {
  private final Provider<TrackingClientCredentialsStore> storeProvider;

  private TrackingCredentialsViewModel_Factory(Provider<TrackingClientCredentialsStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public TrackingCredentialsViewModel get() {
    // The store is fetched again on every call; whether it is the same store each time depends on
    // the provider's scoping.
    return newInstance(storeProvider.get());
  }

  public static TrackingCredentialsViewModel_Factory create(
      Provider<TrackingClientCredentialsStore> storeProvider) {
    return new TrackingCredentialsViewModel_Factory(storeProvider);
  }

  /**
   * Direct construction path for callers that already hold the store.
   */
  public static TrackingCredentialsViewModel newInstance(TrackingClientCredentialsStore store) {
    return new TrackingCredentialsViewModel(store);
  }
}
