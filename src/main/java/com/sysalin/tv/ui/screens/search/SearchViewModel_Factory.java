/*
 * Builds SearchViewModel instances for Dagger's object graph from ten injected providers. The
 * graph calls create once, passing providers for the repositories, data stores, the watched-series
 * state holder, the poster options controller and an Android Context, and the factory keeps them.
 * Each get call pulls one value from every provider and passes them in a fixed order to
 * newInstance, which runs the SearchViewModel constructor. newInstance can also be called directly
 * with ready-made objects, without going through the providers.
 */
package com.sysalin.tv.ui.screens.search;

import android.content.Context;

import com.sysalin.tv.data.local.DiscoverSelectionDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.SearchHistoryDataStore;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.domain.repository.AddonRepository;
import com.sysalin.tv.domain.repository.CatalogRepository;
import com.sysalin.tv.domain.repository.MetaRepository;
import com.sysalin.tv.domain.repository.WatchProgressRepository;
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The ten provider fields are final and are set only by the private constructor, so a factory
 * always serves the same providers.
 */
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<DiscoverSelectionDataStore> discoverSelectionDataStoreProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<SearchHistoryDataStore> searchHistoryDataStoreProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<PosterOptionsController> posterOptionsProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only through create. Arguments are stored without checks, so a null
   * provider shows up later as a NullPointerException when get dereferences it.
   */
  private SearchViewModel_Factory(Provider<AddonRepository> addonRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<DiscoverSelectionDataStore> discoverSelectionDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<SearchHistoryDataStore> searchHistoryDataStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<Context> contextProvider) {
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.discoverSelectionDataStoreProvider = discoverSelectionDataStoreProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.searchHistoryDataStoreProvider = searchHistoryDataStoreProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.posterOptionsProvider = posterOptionsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call asks every provider for a value, ten get calls in declaration order, and builds a
    // fresh SearchViewModel. Whether the dependencies are shared between view models depends on
    // how each provider is bound, not on this factory.
    return newInstance(addonRepositoryProvider.get(), catalogRepositoryProvider.get(), metaRepositoryProvider.get(), discoverSelectionDataStoreProvider.get(), layoutPreferenceDataStoreProvider.get(), searchHistoryDataStoreProvider.get(), watchProgressRepositoryProvider.get(), watchedSeriesStateHolderProvider.get(), posterOptionsProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point the graph uses to wrap its providers. The parameter order must match the
   * constructor and newInstance. All ten types differ, so a misordered argument fails to compile
   * instead of silently swapping dependencies.
   */
  public static SearchViewModel_Factory create(Provider<AddonRepository> addonRepositoryProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<DiscoverSelectionDataStore> discoverSelectionDataStoreProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<SearchHistoryDataStore> searchHistoryDataStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<Context> contextProvider) {
    return new SearchViewModel_Factory(addonRepositoryProvider, catalogRepositoryProvider, metaRepositoryProvider, discoverSelectionDataStoreProvider, layoutPreferenceDataStoreProvider, searchHistoryDataStoreProvider, watchProgressRepositoryProvider, watchedSeriesStateHolderProvider, posterOptionsProvider, contextProvider);
  }

  /**
   * Passes the same ten arguments, in the same order, straight to the SearchViewModel constructor.
   * get relies on this method, so any change to the view model constructor must be mirrored here
   * and in get.
   */
  public static SearchViewModel newInstance(AddonRepository addonRepository,
      CatalogRepository catalogRepository, MetaRepository metaRepository,
      DiscoverSelectionDataStore discoverSelectionDataStore,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      SearchHistoryDataStore searchHistoryDataStore, WatchProgressRepository watchProgressRepository,
      WatchedSeriesStateHolder watchedSeriesStateHolder, PosterOptionsController posterOptions,
      Context context) {
    return new SearchViewModel(addonRepository, catalogRepository, metaRepository, discoverSelectionDataStore, layoutPreferenceDataStore, searchHistoryDataStore, watchProgressRepository, watchedSeriesStateHolder, posterOptions, context);
  }
}
