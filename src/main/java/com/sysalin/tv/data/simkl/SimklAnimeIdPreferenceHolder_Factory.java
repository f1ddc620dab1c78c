/*
 * Creates SimklAnimeIdPreferenceHolder for Dagger from a TraktSettingsDataStore. get() fetches the
 * store from its provider at call time, and newInstance wraps it in a new holder each time.
 */
package com.sysalin.tv.data.simkl;

import com.sysalin.tv.data.local.TraktSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklAnimeIdPreferenceHolder_Factory implements Factory<SimklAnimeIdPreferenceHolder> {
  private final Provider<TraktSettingsDataStore> settingsDataStoreProvider;

  private SimklAnimeIdPreferenceHolder_Factory(
      Provider<TraktSettingsDataStore> settingsDataStoreProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public SimklAnimeIdPreferenceHolder get() {
    // The store is fetched from the provider here, not in the constructor, so the provider is only
    // consulted when a holder is requested.
    return newInstance(settingsDataStoreProvider.get());
  }

  public static SimklAnimeIdPreferenceHolder_Factory create(
      Provider<TraktSettingsDataStore> settingsDataStoreProvider) {
    return new SimklAnimeIdPreferenceHolder_Factory(settingsDataStoreProvider);
  }

  public static SimklAnimeIdPreferenceHolder newInstance(
      TraktSettingsDataStore settingsDataStore) {
    return new SimklAnimeIdPreferenceHolder(settingsDataStore);
  }
}
