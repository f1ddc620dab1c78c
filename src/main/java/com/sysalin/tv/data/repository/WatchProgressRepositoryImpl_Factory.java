/*
 * Assembles WatchProgressRepositoryImpl from twelve dependencies: local preference stores, two
 * sync services, auth and profile managers, metadata sources, and two tracking registries.
 * create() stores one Provider per dependency without resolving any. Each get() resolves all
 * twelve in a fixed order and passes them to newInstance(), which calls the constructor
 * positionally. newInstance() can be used on its own with objects already in hand.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.WatchProgressSyncService;
import com.sysalin.tv.core.sync.WatchedItemsSyncService;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.core.tracking.TrackingHistoryWriterRegistry;
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchProgressPreferences;
import com.sysalin.tv.data.local.WatchedItemsPreferences;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchProgressRepositoryImpl_Factory implements Factory<WatchProgressRepositoryImpl> {
  /**
   * The first six providers cover the local stores and the two sync services, and they appear in
   * the same order as the constructor parameters. That ordering is what get() and newInstance()
   * rely on when they forward values by position.
   */
  private final Provider<WatchProgressPreferences> watchProgressPreferencesProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<WatchProgressSyncService> watchProgressSyncServiceProvider;

  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider;

  /**
   * The auth, metadata, TMDB and profile providers sit between the sync services and the
   * registries, keeping the same parameter order as the constructor.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * These names end in Provider twice: the field is a Provider that yields a
   * TrackingProgressProviderRegistry, and newInstance names the resolved value
   * trackingProgressProviders.
   */
  private final Provider<TrackingProgressProviderRegistry> trackingProgressProvidersProvider;

  /**
   * Supplies the TrackingHistoryWriterRegistry that newInstance receives as
   * trackingHistoryWriters. It is the last constructor argument.
   */
  private final Provider<TrackingHistoryWriterRegistry> trackingHistoryWritersProvider;

  /**
   * Only stores the twelve references; no provider is called, so a provider that would fail does
   * not fail until get().
   */
  private WatchProgressRepositoryImpl_Factory(
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<WatchProgressSyncService> watchProgressSyncServiceProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<MetaRepository> metaRepositoryProvider,
      Provider<TmdbService> tmdbServiceProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<TrackingProgressProviderRegistry> trackingProgressProvidersProvider,
      Provider<TrackingHistoryWriterRegistry> trackingHistoryWritersProvider) {
    this.watchProgressPreferencesProvider = watchProgressPreferencesProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.watchProgressSyncServiceProvider = watchProgressSyncServiceProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.watchedItemsSyncServiceProvider = watchedItemsSyncServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.trackingProgressProvidersProvider = trackingProgressProvidersProvider;
    this.trackingHistoryWritersProvider = trackingHistoryWritersProvider;
  }

  /**
   * Every call resolves all twelve providers and constructs a new WatchProgressRepositoryImpl with
   * new. Any single shared repository therefore has to come from how this factory is held, not
   * from this method.
   */
  @Override
  public WatchProgressRepositoryImpl get() {
    // Providers are read left to right, from watch-progress preferences to the history-writer
    // registry. An exception from any one of them aborts the call before later providers are
    // asked.
    return newInstance(watchProgressPreferencesProvider.get(), traktSettingsDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), watchProgressSyncServiceProvider.get(), watchedItemsPreferencesProvider.get(), watchedItemsSyncServiceProvider.get(), authManagerProvider.get(), metaRepositoryProvider.get(), tmdbServiceProvider.get(), profileManagerProvider.get(), trackingProgressProvidersProvider.get(), trackingHistoryWritersProvider.get());
  }

  /**
   * Public entry point for building the factory. It forwards its twelve providers unchanged to the
   * private constructor, in the same order.
   */
  public static WatchProgressRepositoryImpl_Factory create(
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<WatchProgressSyncService> watchProgressSyncServiceProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<MetaRepository> metaRepositoryProvider,
      Provider<TmdbService> tmdbServiceProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<TrackingProgressProviderRegistry> trackingProgressProvidersProvider,
      Provider<TrackingHistoryWriterRegistry> trackingHistoryWritersProvider) {
    return new WatchProgressRepositoryImpl_Factory(watchProgressPreferencesProvider, traktSettingsDataStoreProvider, layoutPreferenceDataStoreProvider, watchProgressSyncServiceProvider, watchedItemsPreferencesProvider, watchedItemsSyncServiceProvider, authManagerProvider, metaRepositoryProvider, tmdbServiceProvider, profileManagerProvider, trackingProgressProvidersProvider, trackingHistoryWritersProvider);
  }

  /**
   * Receives resolved dependencies and passes them to the WatchProgressRepositoryImpl constructor
   * in exactly this parameter order, without consulting any stored provider.
   */
  public static WatchProgressRepositoryImpl newInstance(
      WatchProgressPreferences watchProgressPreferences,
      TraktSettingsDataStore traktSettingsDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      WatchProgressSyncService watchProgressSyncService,
      WatchedItemsPreferences watchedItemsPreferences,
      WatchedItemsSyncService watchedItemsSyncService, AuthManager authManager,
      MetaRepository metaRepository, TmdbService tmdbService, ProfileManager profileManager,
      TrackingProgressProviderRegistry trackingProgressProviders,
      TrackingHistoryWriterRegistry trackingHistoryWriters) {
    return new WatchProgressRepositoryImpl(watchProgressPreferences, traktSettingsDataStore, layoutPreferenceDataStore, watchProgressSyncService, watchedItemsPreferences, watchedItemsSyncService, authManager, metaRepository, tmdbService, profileManager, trackingProgressProviders, trackingHistoryWriters);
  }
}
