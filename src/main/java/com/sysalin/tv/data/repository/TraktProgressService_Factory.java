/*
 * Builds TraktProgressService objects by holding one Provider per constructor argument and
 * resolving them only when get() runs. A caller first obtains the factory through create(), which
 * stores the ten providers. It then calls get(), which pulls one value from each provider and
 * hands all ten to newInstance(). The scrobble, tracking-history and tracking-progress factories
 * each take a Provider<TraktProgressService>, so the type this factory builds sits underneath all
 * three of them.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.data.remote.api.TraktApi;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each provider field is final and set exactly once in the private constructor, so the set of
 * dependencies cannot change after create() returns.
 */
public final class TraktProgressService_Factory implements Factory<TraktProgressService> {
  private final Provider<Context> appContextProvider;

  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthService> traktAuthServiceProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<TraktEpisodeMappingService> traktEpisodeMappingServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  /**
   * Private, so create() is the only way in from outside. The body only stores references and
   * calls no provider, so building the factory resolves no dependency.
   */
  private TraktProgressService_Factory(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<MetaRepository> metaRepositoryProvider, Provider<TmdbService> tmdbServiceProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<TraktEpisodeMappingService> traktEpisodeMappingServiceProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider) {
    this.appContextProvider = appContextProvider;
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.traktEpisodeMappingServiceProvider = traktEpisodeMappingServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
  }

  /**
   * Every call runs new TraktProgressService, so two get() calls return two distinct objects.
   * Whether they share a TraktApi, ProfileManager and so on depends only on what each provider
   * returns.
   */
  @Override
  public TraktProgressService get() {
    // The providers are invoked left to right in the same order as the constructor parameters. A
    // provider that throws therefore stops construction before any later provider is asked.
    return newInstance(appContextProvider.get(), traktApiProvider.get(), traktAuthServiceProvider.get(), metaRepositoryProvider.get(), tmdbServiceProvider.get(), traktSettingsDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), traktEpisodeMappingServiceProvider.get(), profileManagerProvider.get(), watchedSeriesStateHolderProvider.get());
  }

  public static TraktProgressService_Factory create(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider,
      Provider<MetaRepository> metaRepositoryProvider, Provider<TmdbService> tmdbServiceProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<TraktEpisodeMappingService> traktEpisodeMappingServiceProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider) {
    return new TraktProgressService_Factory(appContextProvider, traktApiProvider, traktAuthServiceProvider, metaRepositoryProvider, tmdbServiceProvider, traktSettingsDataStoreProvider, layoutPreferenceDataStoreProvider, traktEpisodeMappingServiceProvider, profileManagerProvider, watchedSeriesStateHolderProvider);
  }

  /**
   * Takes already-resolved objects and passes them positionally to the TraktProgressService
   * constructor, never touching the stored providers.
   */
  public static TraktProgressService newInstance(Context appContext, TraktApi traktApi,
      TraktAuthService traktAuthService, MetaRepository metaRepository, TmdbService tmdbService,
      TraktSettingsDataStore traktSettingsDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      TraktEpisodeMappingService traktEpisodeMappingService, ProfileManager profileManager,
      WatchedSeriesStateHolder watchedSeriesStateHolder) {
    return new TraktProgressService(appContext, traktApi, traktAuthService, metaRepository, tmdbService, traktSettingsDataStore, layoutPreferenceDataStore, traktEpisodeMappingService, profileManager, watchedSeriesStateHolder);
  }
}
