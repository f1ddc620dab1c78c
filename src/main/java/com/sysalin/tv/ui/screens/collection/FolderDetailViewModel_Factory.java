/*
 * Builds FolderDetailViewModel instances from eighteen dependency providers covering saved state,
 * collections, add-ons, catalogs, layout, watch progress, TMDB, MDBList, metadata, trailers,
 * list-source resolvers and poster options. create stores the providers in a factory. Each get
 * call asks every provider for one value and passes all eighteen to newInstance, which calls the
 * ViewModel constructor. No dependency is resolved before get, and each get call produces a new
 * ViewModel.
 */
package com.sysalin.tv.ui.screens.collection;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver;
import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.core.tmdb.TmdbService;
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver;
import com.sysalin.tv.data.local.CollectionsDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.data.repository.MDBListRepository;
import com.sysalin.tv.data.trailer.TrailerService;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.CatalogRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderDetailViewModel_Factory implements Factory<FolderDetailViewModel> {
  /**
   * Every provider field is held unresolved until get runs. The fields, constructor parameters,
   * create parameters, get arguments and newInstance parameters all follow one shared order. A
   * dependency added or removed in one place must be changed in all five, or the positional calls
   * between them stop lining up.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  /**
   * TmdbService, TmdbMetadataService and TmdbSettingsDataStore are separate providers. Each one
   * fills its own slot in the constructor, and the factory never derives one from another.
   */
  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<MDBListRepository> mdbListRepositoryProvider;

  private final Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<TrailerService> trailerServiceProvider;

  /**
   * The two list-source resolvers are supplied alongside the data stores and repositories. Like
   * every other field, they are only passed through.
   */
  private final Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider;

  private final Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider;

  private final Provider<PosterOptionsController> posterOptionsProvider;

  /**
   * Private, so instances come only through create. The constructor just assigns the eighteen
   * providers and calls none of them, so building the factory creates no dependency.
   */
  private FolderDetailViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider,
      Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider,
      Provider<PosterOptionsController> posterOptionsProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.mdbListRepositoryProvider = mdbListRepositoryProvider;
    this.mdbListSettingsDataStoreProvider = mdbListSettingsDataStoreProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.trailerServiceProvider = trailerServiceProvider;
    this.tmdbCollectionSourceResolverProvider = tmdbCollectionSourceResolverProvider;
    this.traktPublicListSourceResolverProvider = traktPublicListSourceResolverProvider;
    this.posterOptionsProvider = posterOptionsProvider;
  }

  @Override
  public FolderDetailViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order,
    // once each per call. An exception from any provider stops the call before the ViewModel is
    // constructed, and providers earlier in the list may already have produced their values.
    // Whether each returned object is new or shared is decided by the provider.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), collectionsDataStoreProvider.get(), addonRepositoryProvider.get(), catalogRepositoryProvider.get(), layoutPreferenceDataStoreProvider.get(), watchProgressRepositoryProvider.get(), watchedSeriesStateHolderProvider.get(), tmdbServiceProvider.get(), tmdbMetadataServiceProvider.get(), tmdbSettingsDataStoreProvider.get(), mdbListRepositoryProvider.get(), mdbListSettingsDataStoreProvider.get(), metaRepositoryProvider.get(), trailerServiceProvider.get(), tmdbCollectionSourceResolverProvider.get(), traktPublicListSourceResolverProvider.get(), posterOptionsProvider.get());
  }

  /**
   * Static entry point standing in for the private constructor. It passes the providers on
   * unchecked, so a null provider shows up only when get dereferences it.
   */
  public static FolderDetailViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<TmdbService> tmdbServiceProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MDBListRepository> mdbListRepositoryProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<TrailerService> trailerServiceProvider,
      Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider,
      Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider,
      Provider<PosterOptionsController> posterOptionsProvider) {
    return new FolderDetailViewModel_Factory(appContextProvider, savedStateHandleProvider, collectionsDataStoreProvider, addonRepositoryProvider, catalogRepositoryProvider, layoutPreferenceDataStoreProvider, watchProgressRepositoryProvider, watchedSeriesStateHolderProvider, tmdbServiceProvider, tmdbMetadataServiceProvider, tmdbSettingsDataStoreProvider, mdbListRepositoryProvider, mdbListSettingsDataStoreProvider, metaRepositoryProvider, trailerServiceProvider, tmdbCollectionSourceResolverProvider, traktPublicListSourceResolverProvider, posterOptionsProvider);
  }

  /**
   * Constructs the ViewModel from values that are already resolved, and get delegates here so
   * there is one construction path. Because the eighteen arguments are matched purely by position,
   * reordering or adding a parameter in the FolderDetailViewModel constructor requires the same
   * change here, in get and in create.
   */
  public static FolderDetailViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, CollectionsDataStore collectionsDataStore,
      AddonRepository addonRepository, CatalogRepository catalogRepository,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      WatchProgressRepository watchProgressRepository,
      WatchedSeriesStateHolder watchedSeriesStateHolder, TmdbService tmdbService,
      TmdbMetadataService tmdbMetadataService, TmdbSettingsDataStore tmdbSettingsDataStore,
      MDBListRepository mdbListRepository, MDBListSettingsDataStore mdbListSettingsDataStore,
      MetaRepository metaRepository, TrailerService trailerService,
      TmdbCollectionSourceResolver tmdbCollectionSourceResolver,
      TraktPublicListSourceResolver traktPublicListSourceResolver,
      PosterOptionsController posterOptions) {
    return new FolderDetailViewModel(appContext, savedStateHandle, collectionsDataStore, addonRepository, catalogRepository, layoutPreferenceDataStore, watchProgressRepository, watchedSeriesStateHolder, tmdbService, tmdbMetadataService, tmdbSettingsDataStore, mdbListRepository, mdbListSettingsDataStore, metaRepository, trailerService, tmdbCollectionSourceResolver, traktPublicListSourceResolver, posterOptions);
  }
}
