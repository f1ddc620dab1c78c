/*
 * Supplies MDBListTrackingProgressProvider objects and has the most dependencies of the factories
 * here, six in all: the MDBList progress and watched services, the watch-progress and
 * watched-items preference stores, the layout preference store and the MDBList settings store.
 * get() resolves each provider in that order and passes the results to newInstance, which calls
 * the constructor with the same argument order. create is the only public way to obtain the
 * factory, because its constructor is private.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.WatchProgressPreferences;
import com.sysalin.tv.data.local.WatchedItemsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListTrackingProgressProvider_Factory implements Factory<MDBListTrackingProgressProvider> {
  private final Provider<MDBListProgressService> progressServiceProvider;

  private final Provider<MDBListWatchedService> watchedServiceProvider;

  private final Provider<WatchProgressPreferences> watchProgressPreferencesProvider;

  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferencesProvider;

  private final Provider<MDBListSettingsDataStore> settingsDataStoreProvider;

  /**
   * The argument order here, in create and in newInstance must stay aligned with the field order.
   * Every parameter has a distinct type, so a mismatch fails to compile rather than silently
   * swapping values.
   */
  private MDBListTrackingProgressProvider_Factory(
      Provider<MDBListProgressService> progressServiceProvider,
      Provider<MDBListWatchedService> watchedServiceProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferencesProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider) {
    this.progressServiceProvider = progressServiceProvider;
    this.watchedServiceProvider = watchedServiceProvider;
    this.watchProgressPreferencesProvider = watchProgressPreferencesProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.layoutPreferencesProvider = layoutPreferencesProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public MDBListTrackingProgressProvider get() {
    // A new progress provider is built on each call. If any provider throws, the ones after it in
    // this list are not asked and nothing is constructed.
    return newInstance(progressServiceProvider.get(), watchedServiceProvider.get(), watchProgressPreferencesProvider.get(), watchedItemsPreferencesProvider.get(), layoutPreferencesProvider.get(), settingsDataStoreProvider.get());
  }

  public static MDBListTrackingProgressProvider_Factory create(
      Provider<MDBListProgressService> progressServiceProvider,
      Provider<MDBListWatchedService> watchedServiceProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferencesProvider,
      Provider<MDBListSettingsDataStore> settingsDataStoreProvider) {
    return new MDBListTrackingProgressProvider_Factory(progressServiceProvider, watchedServiceProvider, watchProgressPreferencesProvider, watchedItemsPreferencesProvider, layoutPreferencesProvider, settingsDataStoreProvider);
  }

  /**
   * Takes already resolved objects and adds no checks of its own, so null arguments reach the
   * constructor unchanged.
   */
  public static MDBListTrackingProgressProvider newInstance(
      MDBListProgressService progressService, MDBListWatchedService watchedService,
      WatchProgressPreferences watchProgressPreferences,
      WatchedItemsPreferences watchedItemsPreferences,
      LayoutPreferenceDataStore layoutPreferences, MDBListSettingsDataStore settingsDataStore) {
    return new MDBListTrackingProgressProvider(progressService, watchedService, watchProgressPreferences, watchedItemsPreferences, layoutPreferences, settingsDataStore);
  }
}
