/*
 * Builds LibraryViewModel instances for Dagger. The factory holds one Provider for each of the
 * fifteen constructor dependencies, which create supplies once through the private constructor.
 * Each later call to get pulls a value from every provider and hands them all to newInstance,
 * which calls the LibraryViewModel constructor. Because of this split, callers wire the providers
 * one time and then call get whenever they need a view model. Whether repeated get calls share
 * dependency objects is decided by how each Provider is scoped, not by this class.
 */
package com.sysalin.tv.ui.screens.library;

import android.content.Context;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.cloud.CloudLibraryPlaybackSessionStore;
import com.sysalin.tv.core.cloud.CloudLibraryRepository;
import com.sysalin.tv.core.player.ExternalPlaybackTracker;
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry;
import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.LibraryPreferences;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.domain.repository.LibraryRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  /**
   * Providers are stored instead of resolved values, so no dependency is built until get runs.
   * They also keep the same order as the LibraryViewModel constructor parameters, which
   * newInstance relies on.
   */
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider;

  private final Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider;

  private final Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<LibraryPreferences> libraryPreferencesProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<TrackingLibraryProviderRegistry> trackingProviderRegistryProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<PosterOptionsController> posterOptionsProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private so that create is the only way to obtain a factory. It only stores references and
   * calls get on no provider, so building the factory never triggers dependency creation.
   */
  private LibraryViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider,
      Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<TrackingLibraryProviderRegistry> trackingProviderRegistryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<Context> contextProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.cloudLibraryRepositoryProvider = cloudLibraryRepositoryProvider;
    this.cloudPlaybackSessionStoreProvider = cloudPlaybackSessionStoreProvider;
    this.externalPlaybackTrackerProvider = externalPlaybackTrackerProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.debridSettingsDataStoreProvider = debridSettingsDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.libraryPreferencesProvider = libraryPreferencesProvider;
    this.authManagerProvider = authManagerProvider;
    this.trackingProviderRegistryProvider = trackingProviderRegistryProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.posterOptionsProvider = posterOptionsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LibraryViewModel get() {
    // Java evaluates arguments left to right, so the providers are resolved in the listed order.
    // If one throws, the later providers are never asked and no view model is built. A null
    // provider also fails here, with a NullPointerException, rather than in create.
    return newInstance(libraryRepositoryProvider.get(), cloudLibraryRepositoryProvider.get(), cloudPlaybackSessionStoreProvider.get(), externalPlaybackTrackerProvider.get(), playerSettingsDataStoreProvider.get(), metaRepositoryProvider.get(), debridSettingsDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), libraryPreferencesProvider.get(), authManagerProvider.get(), trackingProviderRegistryProvider.get(), watchProgressRepositoryProvider.get(), watchedSeriesStateHolderProvider.get(), posterOptionsProvider.get(), contextProvider.get());
  }

  /**
   * Returns a new factory on every call and checks none of the providers for null. A missing
   * provider therefore only surfaces later, when get dereferences it.
   */
  public static LibraryViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<CloudLibraryRepository> cloudLibraryRepositoryProvider,
      Provider<CloudLibraryPlaybackSessionStore> cloudPlaybackSessionStoreProvider,
      Provider<ExternalPlaybackTracker> externalPlaybackTrackerProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<TrackingLibraryProviderRegistry> trackingProviderRegistryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<Context> contextProvider) {
    return new LibraryViewModel_Factory(libraryRepositoryProvider, cloudLibraryRepositoryProvider, cloudPlaybackSessionStoreProvider, externalPlaybackTrackerProvider, playerSettingsDataStoreProvider, metaRepositoryProvider, debridSettingsDataStoreProvider, layoutPreferenceDataStoreProvider, libraryPreferencesProvider, authManagerProvider, trackingProviderRegistryProvider, watchProgressRepositoryProvider, watchedSeriesStateHolderProvider, posterOptionsProvider, contextProvider);
  }

  /**
   * Static, so a caller that already holds resolved dependencies can build the view model without
   * providers. get delegates here so both paths share the one constructor call.
   */
  public static LibraryViewModel newInstance(LibraryRepository libraryRepository,
      CloudLibraryRepository cloudLibraryRepository,
      CloudLibraryPlaybackSessionStore cloudPlaybackSessionStore,
      ExternalPlaybackTracker externalPlaybackTracker,
      PlayerSettingsDataStore playerSettingsDataStore, MetaRepository metaRepository,
      DebridSettingsDataStore debridSettingsDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore, LibraryPreferences libraryPreferences,
      AuthManager authManager, TrackingLibraryProviderRegistry trackingProviderRegistry,
      WatchProgressRepository watchProgressRepository,
      WatchedSeriesStateHolder watchedSeriesStateHolder, PosterOptionsController posterOptions,
      Context context) {
    // Passes every argument through unchanged and in parameter order. Adding a LibraryViewModel
    // constructor parameter means updating this method, the fields, the private constructor,
    // create and get together.
    return new LibraryViewModel(libraryRepository, cloudLibraryRepository, cloudPlaybackSessionStore, externalPlaybackTracker, playerSettingsDataStore, metaRepository, debridSettingsDataStore, layoutPreferenceDataStore, libraryPreferences, authManager, trackingProviderRegistry, watchProgressRepository, watchedSeriesStateHolder, posterOptions, context);
  }
}
