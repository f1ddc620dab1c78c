/*
 * Builds ExperienceModeSelectionViewModel instances for Dagger from two data-store providers.
 * create only wraps the providers. Each later get call asks both providers for an instance at that
 * moment and hands them to newInstance, which calls the constructor directly. Nothing is resolved
 * when the factory is built, so the providers only need to be usable by the first get.
 */
package com.sysalin.tv.ui.screens;

import com.sysalin.tv.data.local.ExperienceModeDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExperienceModeSelectionViewModel_Factory implements Factory<ExperienceModeSelectionViewModel> {
  private final Provider<ExperienceModeDataStore> experienceModeDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private ExperienceModeSelectionViewModel_Factory(
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider) {
    this.experienceModeDataStoreProvider = experienceModeDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
  }

  @Override
  public ExperienceModeSelectionViewModel get() {
    // Providers are read in constructor parameter order, experience mode first and then layout
    // preference, and a new view model is built on every call.
    return newInstance(experienceModeDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get());
  }

  public static ExperienceModeSelectionViewModel_Factory create(
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider) {
    return new ExperienceModeSelectionViewModel_Factory(experienceModeDataStoreProvider, layoutPreferenceDataStoreProvider);
  }

  public static ExperienceModeSelectionViewModel newInstance(
      ExperienceModeDataStore experienceModeDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore) {
    return new ExperienceModeSelectionViewModel(experienceModeDataStore, layoutPreferenceDataStore);
  }
}
