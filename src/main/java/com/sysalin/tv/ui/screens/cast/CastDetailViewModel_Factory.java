/*
 * Builds CastDetailViewModel instances from eight dependency providers. create wraps the providers
 * in a factory. Each later get call pulls one value from every provider and hands them to
 * newInstance, which calls the ViewModel constructor. Only the providers are held, never their
 * values, so nothing is resolved until get runs, and every get call yields a new ViewModel.
 */
package com.sysalin.tv.ui.screens.cast;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.sysalin.tv.core.tmdb.TmdbMetadataService;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.WatchedSeriesStateHolder;
import com.sysalin.tv.domain.repository.WatchProgressRepository;
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CastDetailViewModel_Factory implements Factory<CastDetailViewModel> {
  /**
   * Each field keeps a provider unresolved, and its value is fetched only inside get. Adding a
   * dependency means changing the field, the constructor, create, get and newInstance together.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TmdbMetadataService> tmdbMetadataServiceProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<WatchProgressRepository> watchProgressRepositoryProvider;

  private final Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<PosterOptionsController> posterOptionsProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only through create. It only stores the providers and calls none of
   * them, so no dependency is created while the factory is built.
   */
  private CastDetailViewModel_Factory(Provider<Context> contextProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.tmdbMetadataServiceProvider = tmdbMetadataServiceProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.watchedSeriesStateHolderProvider = watchedSeriesStateHolderProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.posterOptionsProvider = posterOptionsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CastDetailViewModel get() {
    // Arguments are evaluated left to right, so each provider is asked once per call, in this
    // order. Whether that returns a fresh or a shared object is up to each provider. If a provider
    // throws, construction stops before the ViewModel exists.
    return newInstance(contextProvider.get(), tmdbMetadataServiceProvider.get(), tmdbSettingsDataStoreProvider.get(), watchProgressRepositoryProvider.get(), watchedSeriesStateHolderProvider.get(), layoutPreferenceDataStoreProvider.get(), posterOptionsProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point used in place of the private constructor. It checks nothing, so a null
   * provider fails only later, when get dereferences it.
   */
  public static CastDetailViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TmdbMetadataService> tmdbMetadataServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<WatchProgressRepository> watchProgressRepositoryProvider,
      Provider<WatchedSeriesStateHolder> watchedSeriesStateHolderProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<PosterOptionsController> posterOptionsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CastDetailViewModel_Factory(contextProvider, tmdbMetadataServiceProvider, tmdbSettingsDataStoreProvider, watchProgressRepositoryProvider, watchedSeriesStateHolderProvider, layoutPreferenceDataStoreProvider, posterOptionsProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds the eight resolved values build the ViewModel without
   * providers, and get delegates here so construction lives in one place. Arguments are matched by
   * position, so any change to the ViewModel constructor's parameter list must be mirrored here
   * and in get.
   */
  public static CastDetailViewModel newInstance(Context context,
      TmdbMetadataService tmdbMetadataService, TmdbSettingsDataStore tmdbSettingsDataStore,
      WatchProgressRepository watchProgressRepository,
      WatchedSeriesStateHolder watchedSeriesStateHolder,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      PosterOptionsController posterOptions, SavedStateHandle savedStateHandle) {
    return new CastDetailViewModel(context, tmdbMetadataService, tmdbSettingsDataStore, watchProgressRepository, watchedSeriesStateHolder, layoutPreferenceDataStore, posterOptions, savedStateHandle);
  }
}
