/*
 * Wires TrackingSourceController to ten collaborators: Trakt settings, progress services for Trakt
 * and MDBList, Simkl sync, startup and watched-items sync services, watched and progress
 * preferences, a watched-series state holder and a continue-watching enrichment cache. create
 * stores one provider per dependency. Each get() resolves all ten and passes them to newInstance,
 * which calls the constructor, so every get() returns a new controller. Adding or removing a
 * dependency means changing the fields, the constructor, create, get and newInstance together,
 * keeping the same position everywhere.
 */
package com.sysalin.tv.core.tracking;

import com.sysalin.tv.core.sync.StartupSyncService;
import com.sysalin.tv.core.sync.WatchedItemsSyncService;
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchProgressPreferences;
import com.sysalin.tv.data.local.WatchedItemsPreferences;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.data.repository.MDBListProgressService;
import com.sysalin.tv.data.repository.TraktProgressService;
import com.sysalin.tv.data.simkl.SimklSyncRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingSourceController_Factory implements Factory<TrackingSourceController> {
  /**
   * Holds the TraktSettingsDataStore provider. The settingsDataStore name carries no Trakt prefix,
   * unlike its sibling fields.
   */
  private final Provider<TraktSettingsDataStore> settingsDataStoreProvider;

  private final Provider<TraktProgressService> traktProgressServiceProvider;

  private final Provider<MDBListProgressService> mdbListProgressServiceProvider;

  private final Provider<SimklSyncRepository> simklSyncRepositoryProvider;

  private final Provider<StartupSyncService> startupSyncServiceProvider;

  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<WatchProgressPreferences> watchProgressPreferencesProvider;

  private final Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<ContinueWatchingEnrichmentCache> continueWatchingEnrichmentCacheProvider;

  /**
   * Private, so instances come only from create. Each argument is stored in the field of the same
   * name.
   */
  private TrackingSourceController_Factory(
      Provider<TraktSettingsDataStore> settingsDataStoreProvider,
      Provider<TraktProgressService> traktProgressServiceProvider,
      Provider<MDBListProgressService> mdbListProgressServiceProvider,
      Provider<SimklSyncRepository> simklSyncRepositoryProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<ContinueWatchingEnrichmentCache> continueWatchingEnrichmentCacheProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.traktProgressServiceProvider = traktProgressServiceProvider;
    this.mdbListProgressServiceProvider = mdbListProgressServiceProvider;
    this.simklSyncRepositoryProvider = simklSyncRepositoryProvider;
    this.startupSyncServiceProvider = startupSyncServiceProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.watchProgressPreferencesProvider = watchProgressPreferencesProvider;
    this.watchedItemsSyncServiceProvider = watchedItemsSyncServiceProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.continueWatchingEnrichmentCacheProvider = continueWatchingEnrichmentCacheProvider;
  }

  @Override
  public TrackingSourceController get() {
    return newInstance(settingsDataStoreProvider.get(), traktProgressServiceProvider.get(), mdbListProgressServiceProvider.get(), simklSyncRepositoryProvider.get(), startupSyncServiceProvider.get(), watchedItemsPreferencesProvider.get(), watchProgressPreferencesProvider.get(), watchedItemsSyncServiceProvider.get(), watchedSeriesStateHolderProvider.get(), continueWatchingEnrichmentCacheProvider.get());
  }

  /**
   * Takes the providers in the same order as the private constructor and wraps them unchanged. It
   * performs no resolution, so calling it costs nothing until get() runs.
   */
  public static TrackingSourceController_Factory create(
      Provider<TraktSettingsDataStore> settingsDataStoreProvider,
      Provider<TraktProgressService> traktProgressServiceProvider,
      Provider<MDBListProgressService> mdbListProgressServiceProvider,
      Provider<SimklSyncRepository> simklSyncRepositoryProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<ContinueWatchingEnrichmentCache> continueWatchingEnrichmentCacheProvider) {
    return new TrackingSourceController_Factory(settingsDataStoreProvider, traktProgressServiceProvider, mdbListProgressServiceProvider, simklSyncRepositoryProvider, startupSyncServiceProvider, watchedItemsPreferencesProvider, watchProgressPreferencesProvider, watchedItemsSyncServiceProvider, watchedSeriesStateHolderProvider, continueWatchingEnrichmentCacheProvider);
  }

  /**
   * Each of the ten parameters has a distinct type. A mis-ordered argument list therefore fails to
   * compile instead of silently wiring the wrong service. Callers that already hold the instances
   * can use this to bypass the providers.
   */
  public static TrackingSourceController newInstance(TraktSettingsDataStore settingsDataStore,
      TraktProgressService traktProgressService, MDBListProgressService mdbListProgressService,
      SimklSyncRepository simklSyncRepository, StartupSyncService startupSyncService,
      WatchedItemsPreferences watchedItemsPreferences,
      WatchProgressPreferences watchProgressPreferences,
      WatchedItemsSyncService watchedItemsSyncService,
      WatchedSeriesStateHolder watchedSeriesStateHolder,
      ContinueWatchingEnrichmentCache continueWatchingEnrichmentCache) {
    return new TrackingSourceController(settingsDataStore, traktProgressService, mdbListProgressService, simklSyncRepository, startupSyncService, watchedItemsPreferences, watchProgressPreferences, watchedItemsSyncService, watchedSeriesStateHolder, continueWatchingEnrichmentCache);
  }
}
