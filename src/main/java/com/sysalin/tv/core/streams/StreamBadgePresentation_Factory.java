/*
 * Supplies StreamBadgePresentation objects by holding a Provider of StreamBadgeSettingsDataStore
 * and, on each get() call, pulling a store from it and passing it to the constructor. create
 * builds the factory, and newInstance builds the object from a store the caller already holds, so
 * every get() returns a new presentation object.
 */
package com.sysalin.tv.core.streams;

import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreamBadgePresentation_Factory implements Factory<StreamBadgePresentation> {
  private final Provider<StreamBadgeSettingsDataStore> dataStoreProvider;

  private StreamBadgePresentation_Factory(
      Provider<StreamBadgeSettingsDataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public StreamBadgePresentation get() {
    return newInstance(dataStoreProvider.get());
  }

  public static StreamBadgePresentation_Factory create(
      Provider<StreamBadgeSettingsDataStore> dataStoreProvider) {
    return new StreamBadgePresentation_Factory(dataStoreProvider);
  }

  public static StreamBadgePresentation newInstance(
      StreamBadgeSettingsDataStore dataStore) {
    return new StreamBadgePresentation(dataStore);
  }
}
