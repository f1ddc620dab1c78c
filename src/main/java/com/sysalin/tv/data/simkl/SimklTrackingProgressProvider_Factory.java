/*
 * Builds SimklTrackingProgressProvider for Dagger from four inputs: the sync repository, the API
 * client, the auth storage and a LayoutPreferenceDataStore. create keeps one provider for each.
 * get() resolves them in that order and newInstance passes the values to the constructor, so every
 * get() makes a new progress provider. Besides the sync repository it takes an API client of its
 * own, the same client type used by SimklApiSyncRemote_Factory, SimklAuthRepository_Factory and
 * SimklMutationService_Factory.
 */
package com.sysalin.tv.data.simkl;

import com.sysalin.tv.data.local.LayoutPreferenceDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklTrackingProgressProvider_Factory implements Factory<SimklTrackingProgressProvider> {
  private final Provider<SimklSyncRepository> syncRepositoryProvider;

  private final Provider<SimklApiClient> apiClientProvider;

  private final Provider<SimklAuthStorage> authStorageProvider;

  /**
   * Supplies the layout preferences store, the only dependency here that comes from the local data
   * package rather than the simkl package.
   */
  private final Provider<LayoutPreferenceDataStore> layoutPreferencesProvider;

  private SimklTrackingProgressProvider_Factory(
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<SimklApiClient> apiClientProvider, Provider<SimklAuthStorage> authStorageProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferencesProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.apiClientProvider = apiClientProvider;
    this.authStorageProvider = authStorageProvider;
    this.layoutPreferencesProvider = layoutPreferencesProvider;
  }

  @Override
  public SimklTrackingProgressProvider get() {
    return newInstance(syncRepositoryProvider.get(), apiClientProvider.get(), authStorageProvider.get(), layoutPreferencesProvider.get());
  }

  public static SimklTrackingProgressProvider_Factory create(
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<SimklApiClient> apiClientProvider, Provider<SimklAuthStorage> authStorageProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferencesProvider) {
    return new SimklTrackingProgressProvider_Factory(syncRepositoryProvider, apiClientProvider, authStorageProvider, layoutPreferencesProvider);
  }

  public static SimklTrackingProgressProvider newInstance(SimklSyncRepository syncRepository,
      SimklApiClient apiClient, SimklAuthStorage authStorage,
      LayoutPreferenceDataStore layoutPreferences) {
    return new SimklTrackingProgressProvider(syncRepository, apiClient, authStorage, layoutPreferences);
  }
}
