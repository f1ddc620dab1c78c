/*
 * Builds HomeViewModel instances for Dagger from 26 providers, one per constructor dependency.
 * create wraps the providers in a factory. get resolves every provider at the moment a view model
 * is requested and passes the results to newInstance, which calls the HomeViewModel constructor
 * directly. The providers are the only state: they are fixed at construction and shared by every
 * get call. The dependency order is the same across the fields, constructor, get, create and
 * newInstance, so adding or removing a dependency means editing all five at the same position.
 */
package com.sysalin.tv.ui.screens.home;

import android.content.Context;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.recommendations.TvRecommendationManager;
import com.sysalin.tv.core.stream.PrefetchSelectionSupplier;
import com.sysalin.tv.core.sync.StartupSyncService;
import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.core.util.HomeRefreshSignal;
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore;
import com.sysalin.tv.data.local.CollectionsDataStore;
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.PlayerSettingsDataStore;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.data.repository.MDBListRepository;
import com.sysalin.tv.data.trailer.TrailerService;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.CatalogRepository;
import com.sysalin.tv.domain.repository.LibraryRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.StreamRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory so the object graph can request a HomeViewModel without calling its
 * constructor itself. Outside code can obtain an instance of this class only through create,
 * because the constructor is private.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each field holds a provider rather than a resolved value, so building the factory creates and
   * looks up nothing. Resolution waits until get runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<StartupSyncService> startupSyncServiceProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private final Provider<MDBListRepository> mdbListRepositoryProvider;

  private final Provider<TrailerService> trailerServiceProvider;

  private final Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<TvRecommendationManager> tvRecommendationManagerProvider;

  private final Provider<StreamRepository> streamRepositoryProvider;

  private final Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider;

  private final Provider<HomeRefreshSignal> homeRefreshSignalProvider;

  /**
   * Stores the providers exactly as given, with no null checks. A null provider goes unnoticed
   * here and only surfaces as a NullPointerException on the first get call.
   */
  private HomeViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<TvRecommendationManager> tvRecommendationManagerProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider,
      Provider<HomeRefreshSignal> homeRefreshSignalProvider) {
    // The fields are independent, so assignment order has no runtime effect. Keeping it in
    // parameter order makes a misplaced dependency easy to spot when the list changes.
    this.appContextProvider = appContextProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.startupSyncServiceProvider = startupSyncServiceProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.playerSettingsDataStoreProvider = playerSettingsDataStoreProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.mdbListSettingsDataStoreProvider = mdbListSettingsDataStoreProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.authSessionNoticeDataStoreProvider = authSessionNoticeDataStoreProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
    this.mdbListRepositoryProvider = mdbListRepositoryProvider;
    this.trailerServiceProvider = trailerServiceProvider;
    this.trailerSettingsDataStoreProvider = trailerSettingsDataStoreProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.cwEnrichmentCacheProvider = cwEnrichmentCacheProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.tvRecommendationManagerProvider = tvRecommendationManagerProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.prefetchSelectionSupplierProvider = prefetchSelectionSupplierProvider;
    this.homeRefreshSignalProvider = homeRefreshSignalProvider;
  }

  /**
   * Each call resolves all providers left to right, as Java evaluates arguments, and returns a new
   * HomeViewModel that the factory does not keep, so two calls give two distinct view models. If a
   * provider throws, the exception propagates and no view model is built. For example, if
   * profileManagerProvider throws, the 21 providers before it have already run and the 4 after it
   * never do.
   */
  @Override
  public HomeViewModel get() {
    // Calling get on each provider here, not in the constructor, defers every lookup to request
    // time. Whether a provider yields a fresh or a cached object is decided by that provider, not
    // by this factory.
    return newInstance(appContextProvider.get(), addonRepositoryProvider.get(), startupSyncServiceProvider.get(), catalogRepositoryProvider.get(), watchProgressRepositoryProvider.get(), libraryRepositoryProvider.get(), metaRepositoryProvider.get(), collectionsDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), playerSettingsDataStoreProvider.get(), tmdbSettingsDataStoreProvider.get(), mdbListSettingsDataStoreProvider.get(), traktSettingsDataStoreProvider.get(), authSessionNoticeDataStoreProvider.get(), tmdbServiceProvider.get(), tmdbMetadataServiceProvider.get(), mdbListRepositoryProvider.get(), trailerServiceProvider.get(), trailerSettingsDataStoreProvider.get(), watchedSeriesStateHolderProvider.get(), cwEnrichmentCacheProvider.get(), profileManagerProvider.get(), tvRecommendationManagerProvider.get(), streamRepositoryProvider.get(), prefetchSelectionSupplierProvider.get(), homeRefreshSignalProvider.get());
  }

  /**
   * Public entry point for obtaining the factory. It only forwards the providers to the private
   * constructor, so repeated calls give separate factories that share the same provider objects.
   */
  public static HomeViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PlayerSettingsDataStore> playerSettingsDataStoreProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TrailerSettingsDataStore> trailerSettingsDataStoreProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<TvRecommendationManager> tvRecommendationManagerProvider,
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<PrefetchSelectionSupplier> prefetchSelectionSupplierProvider,
      Provider<HomeRefreshSignal> homeRefreshSignalProvider) {
    // Each parameter is a Provider of a different type argument, so passing them in an order that
    // doesn't match the private constructor fails to compile instead of silently swapping
    // dependencies.
    return new HomeViewModel_Factory(appContextProvider, addonRepositoryProvider, startupSyncServiceProvider, catalogRepositoryProvider, watchProgressRepositoryProvider, libraryRepositoryProvider, metaRepositoryProvider, collectionsDataStoreProvider, layoutPreferenceDataStoreProvider, playerSettingsDataStoreProvider, tmdbSettingsDataStoreProvider, mdbListSettingsDataStoreProvider, traktSettingsDataStoreProvider, authSessionNoticeDataStoreProvider, tmdbServiceProvider, tmdbMetadataServiceProvider, mdbListRepositoryProvider, trailerServiceProvider, trailerSettingsDataStoreProvider, watchedSeriesStateHolderProvider, cwEnrichmentCacheProvider, profileManagerProvider, tvRecommendationManagerProvider, streamRepositoryProvider, prefetchSelectionSupplierProvider, homeRefreshSignalProvider);
  }

  /**
   * Builds a HomeViewModel from dependencies that are already resolved, bypassing the providers
   * entirely. get delegates here. Because the method is public and static, code outside Dagger can
   * also construct a view model from objects it supplies.
   */
  public static HomeViewModel newInstance(Context appContext, AddonRepository addonRepository,
      StartupSyncService startupSyncService, CatalogRepository catalogRepository,
      WatchProgressRepository watchProgressRepository, LibraryRepository libraryRepository,
      MetaRepository metaRepository, CollectionsDataStore collectionsDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      PlayerSettingsDataStore playerSettingsDataStore, TmdbSettingsDataStore tmdbSettingsDataStore,
      MDBListSettingsDataStore mdbListSettingsDataStore,
      TraktSettingsDataStore traktSettingsDataStore,
      AuthSessionNoticeDataStore authSessionNoticeDataStore, TmdbService tmdbService,
      TmdbMetadataService tmdbMetadataService, MDBListRepository mdbListRepository,
      TrailerService trailerService, TrailerSettingsDataStore trailerSettingsDataStore,
      WatchedSeriesStateHolder watchedSeriesStateHolder,
      ContinueWatchingEnrichmentCache cwEnrichmentCache, ProfileManager profileManager,
      TvRecommendationManager tvRecommendationManager, StreamRepository streamRepository,
      PrefetchSelectionSupplier prefetchSelectionSupplier, HomeRefreshSignal homeRefreshSignal) {
    // No null checks occur on this path either. Whatever get or an outside caller supplies is
    // handed straight to the HomeViewModel constructor in the same order as this method's
    // parameters.
    return new HomeViewModel(appContext, addonRepository, startupSyncService, catalogRepository, watchProgressRepository, libraryRepository, metaRepository, collectionsDataStore, layoutPreferenceDataStore, playerSettingsDataStore, tmdbSettingsDataStore, mdbListSettingsDataStore, traktSettingsDataStore, authSessionNoticeDataStore, tmdbService, tmdbMetadataService, mdbListRepository, trailerService, trailerSettingsDataStore, watchedSeriesStateHolder, cwEnrichmentCache, profileManager, tvRecommendationManager, streamRepository, prefetchSelectionSupplier, homeRefreshSignal);
  }
}
