/*
 * Creates AdvancedSettingsViewModel for Dagger from two data store providers. create stores the
 * providers, get pulls one value from each and hands them to newInstance, and newInstance calls
 * the view model constructor.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdvancedSettingsViewModel_Factory implements Factory<AdvancedSettingsViewModel> {
  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private AdvancedSettingsViewModel_Factory(
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider) {
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
  }

  @Override
  public AdvancedSettingsViewModel get() {
    // Layout preferences come first and player settings second, matching the constructor. The two
    // types differ, so swapping them does not compile. Each call returns a new view model.
    return newInstance(layoutPreferenceDataStoreProvider.get(), playerSettingsDataStoreProvider.get());
  }

  public static AdvancedSettingsViewModel_Factory create(
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider) {
    return new AdvancedSettingsViewModel_Factory(layoutPreferenceDataStoreProvider, playerSettingsDataStoreProvider);
  }

  /**
   * Usable without providers by passing already-built data stores; any change to the view model
   * constructor must be repeated here and in get.
   */
  public static AdvancedSettingsViewModel newInstance(
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      PlayerSettingsDataStore playerSettingsDataStore) {
    return new AdvancedSettingsViewModel(layoutPreferenceDataStore, playerSettingsDataStore);
  }
}
