/*
 * Builds TmdbSettingsViewModel from four providers: a TmdbSettingsDataStore, a TrailerService, a
 * MetaRepository and a ContinueWatchingEnrichmentCache. create() keeps the provider references,
 * and each get() reads all four in order and passes them to newInstance. Each call therefore
 * returns a separate view model. Any sharing of the underlying services comes only from the
 * providers' own scoping.
 */
package com.sysalin.tv.ui.screens.settings;

import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.trailer.TrailerService;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TmdbSettingsViewModel_Factory implements Factory<TmdbSettingsViewModel> {
  private final Provider<TmdbSettingsDataStore> dataStoreProvider;

  private final Provider<TrailerService> trailerServiceProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider;

  /**
   * Private constructor; the providers are stored unchanged and are read only later, inside get().
   */
  private TmdbSettingsViewModel_Factory(Provider<TmdbSettingsDataStore> dataStoreProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.trailerServiceProvider = trailerServiceProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.cwEnrichmentCacheProvider = cwEnrichmentCacheProvider;
  }

  @Override
  public TmdbSettingsViewModel get() {
    // Providers are evaluated left to right, so if one throws, the later ones are never read and
    // no view model is built.
    return newInstance(dataStoreProvider.get(), trailerServiceProvider.get(), metaRepositoryProvider.get(), cwEnrichmentCacheProvider.get());
  }

  /**
   * Static entry point that wraps the given providers in a new factory on every call.
   */
  public static TmdbSettingsViewModel_Factory create(
      Provider<TmdbSettingsDataStore> dataStoreProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider) {
    return new TmdbSettingsViewModel_Factory(dataStoreProvider, trailerServiceProvider, metaRepositoryProvider, cwEnrichmentCacheProvider);
  }

  /**
   * Constructs the view model directly from the four values, with no provider lookup; the argument
   * order follows the constructor.
   */
  public static TmdbSettingsViewModel newInstance(TmdbSettingsDataStore dataStore,
      TrailerService trailerService, MetaRepository metaRepository,
      ContinueWatchingEnrichmentCache cwEnrichmentCache) {
    return new TmdbSettingsViewModel(dataStore, trailerService, metaRepository, cwEnrichmentCache);
  }
}
