/*
 * Builds DebridStreamPresentation objects from the debrid settings store, the stream badge
 * settings store and a DebridStreamFormatter. create() stores one provider per dependency, and
 * get() asks each in turn and forwards the results to newInstance, which calls the constructor
 * with them in the same order. Because the factory keeps providers rather than values, each get()
 * resolves its dependencies again and builds a new presentation object.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebridStreamPresentation_Factory implements Factory<DebridStreamPresentation> {
  private final Provider<DebridSettingsDataStore> dataStoreProvider;

  private final Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider;

  private final Provider<DebridStreamFormatter> formatterProvider;

  private DebridStreamPresentation_Factory(Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<DebridStreamFormatter> formatterProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.streamBadgeSettingsDataStoreProvider = streamBadgeSettingsDataStoreProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public DebridStreamPresentation get() {
    // Arguments are evaluated left to right, so the settings store is fetched first and the
    // formatter last. Keep this list aligned with newInstance's parameters when adding a
    // dependency.
    return newInstance(dataStoreProvider.get(), streamBadgeSettingsDataStoreProvider.get(), formatterProvider.get());
  }

  public static DebridStreamPresentation_Factory create(
      Provider<DebridSettingsDataStore> dataStoreProvider,
      Provider<StreamBadgeSettingsDataStore> streamBadgeSettingsDataStoreProvider,
      Provider<DebridStreamFormatter> formatterProvider) {
    return new DebridStreamPresentation_Factory(dataStoreProvider, streamBadgeSettingsDataStoreProvider, formatterProvider);
  }

  public static DebridStreamPresentation newInstance(DebridSettingsDataStore dataStore,
      StreamBadgeSettingsDataStore streamBadgeSettingsDataStore, DebridStreamFormatter formatter) {
    return new DebridStreamPresentation(dataStore, streamBadgeSettingsDataStore, formatter);
  }
}
