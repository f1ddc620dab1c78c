/*
 * Builds CatalogOrderViewModel instances from four providers: create() wraps them in a factory,
 * get() resolves each one, and newInstance passes them to the view model constructor in a fixed
 * order.
 */
package com.sysalin.tv.ui.screens.addon;

import com.sysalin.tv.core.sync.HomeCatalogSettingsSyncService;
import com.sysalin.tv.data.local.CollectionsDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Keeps no view model between calls, so each get() returns a new CatalogOrderViewModel built from
 * freshly resolved providers.
 */
public final class CatalogOrderViewModel_Factory implements Factory<CatalogOrderViewModel> {
  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider;

  /**
   * Private and free of side effects: it only stores the providers, so nothing is resolved until
   * get() runs.
   */
  private CatalogOrderViewModel_Factory(Provider<AddonRepository> addonRepositoryProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider) {
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.homeCatalogSettingsSyncServiceProvider = homeCatalogSettingsSyncServiceProvider;
  }

  @Override
  public CatalogOrderViewModel get() {
    // Calls the providers in declaration order; an exception from any of them stops construction
    // and reaches the caller unchanged.
    return newInstance(addonRepositoryProvider.get(), collectionsDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), homeCatalogSettingsSyncServiceProvider.get());
  }

  public static CatalogOrderViewModel_Factory create(
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider) {
    return new CatalogOrderViewModel_Factory(addonRepositoryProvider, collectionsDataStoreProvider, layoutPreferenceDataStoreProvider, homeCatalogSettingsSyncServiceProvider);
  }

  /**
   * Arguments are passed by position, so this order must match the view model constructor exactly;
   * changing a dependency means editing the fields, constructor, get(), create() and this method
   * together.
   */
  public static CatalogOrderViewModel newInstance(AddonRepository addonRepository,
      CollectionsDataStore collectionsDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      HomeCatalogSettingsSyncService homeCatalogSettingsSyncService) {
    return new CatalogOrderViewModel(addonRepository, collectionsDataStore, layoutPreferenceDataStore, homeCatalogSettingsSyncService);
  }
}
