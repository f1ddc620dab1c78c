/*
 * Builds CollectionEditorViewModel instances from seven dependency providers. create stores the
 * providers in a factory, and each get call resolves every provider once and passes the values to
 * newInstance, which runs the ViewModel constructor. Because only providers are held, no
 * dependency is created until get is called, and each get returns a new ViewModel.
 */
package com.sysalin.tv.ui.screens.collection;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.sysalin.tv.core.sync.CollectionSyncService;
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver;
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver;
import com.sysalin.tv.data.local.CollectionsDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionEditorViewModel_Factory implements Factory<CollectionEditorViewModel> {
  /**
   * Every provider field stays unresolved until get. Adding a dependency means editing the field,
   * the constructor, create, get and newInstance in matching positions.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider;

  private final Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider;

  private final Provider<CollectionSyncService> collectionSyncServiceProvider;

  /**
   * Private, so create is the only way in. It stores the providers without calling any of them.
   */
  private CollectionEditorViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider,
      Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.tmdbCollectionSourceResolverProvider = tmdbCollectionSourceResolverProvider;
    this.traktPublicListSourceResolverProvider = traktPublicListSourceResolverProvider;
    this.collectionSyncServiceProvider = collectionSyncServiceProvider;
  }

  @Override
  public CollectionEditorViewModel get() {
    // Providers are called left to right, once each per call. A provider that throws aborts the
    // call before the ViewModel is constructed. Whether a value is new or shared depends on the
    // provider, not on this code.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), collectionsDataStoreProvider.get(), addonRepositoryProvider.get(), tmdbCollectionSourceResolverProvider.get(), traktPublicListSourceResolverProvider.get(), collectionSyncServiceProvider.get());
  }

  /**
   * Static factory method standing in for the private constructor. It does no null checks, so a
   * null provider surfaces only when get runs.
   */
  public static CollectionEditorViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider,
      Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider) {
    return new CollectionEditorViewModel_Factory(appContextProvider, savedStateHandleProvider, collectionsDataStoreProvider, addonRepositoryProvider, tmdbCollectionSourceResolverProvider, traktPublicListSourceResolverProvider, collectionSyncServiceProvider);
  }

  /**
   * Builds the ViewModel directly from resolved values, and get routes through here so
   * construction happens in one spot. Arguments are matched by position, so a change to the
   * constructor's parameters must be copied here and in get.
   */
  public static CollectionEditorViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, CollectionsDataStore collectionsDataStore,
      AddonRepository addonRepository,
      TmdbCollectionSourceResolver tmdbCollectionSourceResolver,
      TraktPublicListSourceResolver traktPublicListSourceResolver,
      CollectionSyncService collectionSyncService) {
    return new CollectionEditorViewModel(appContext, savedStateHandle, collectionsDataStore, addonRepository, tmdbCollectionSourceResolver, traktPublicListSourceResolver, collectionSyncService);
  }
}
