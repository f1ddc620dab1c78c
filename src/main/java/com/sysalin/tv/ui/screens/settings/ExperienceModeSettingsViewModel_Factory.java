/*
 * Creates ExperienceModeSettingsViewModel for Dagger from a single provider. create stores the
 * provider, and each get reads it once and passes the value to newInstance, which calls the
 * constructor.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.data.local.ExperienceModeDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExperienceModeSettingsViewModel_Factory implements Factory<ExperienceModeSettingsViewModel> {
  private final Provider<ExperienceModeDataStore> experienceModeDataStoreProvider;

  private ExperienceModeSettingsViewModel_Factory(
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider) {
    this.experienceModeDataStoreProvider = experienceModeDataStoreProvider;
  }

  @Override
  public ExperienceModeSettingsViewModel get() {
    // Reads the provider once per call, and every call builds a new view model.
    return newInstance(experienceModeDataStoreProvider.get());
  }

  public static ExperienceModeSettingsViewModel_Factory create(
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider) {
    return new ExperienceModeSettingsViewModel_Factory(experienceModeDataStoreProvider);
  }

  /**
   * Direct construction with an existing data store, without going through a provider.
   */
  public static ExperienceModeSettingsViewModel newInstance(
      ExperienceModeDataStore experienceModeDataStore) {
    return new ExperienceModeSettingsViewModel(experienceModeDataStore);
  }
}
