/*
 * Builds CollectionManagementViewModel instances from three providers. create stores them, and
 * each get call resolves every provider once and passes the results to newInstance, which calls
 * the constructor, so every get returns a new ViewModel.
 */
package com.sysalin.tv.ui.screens.collection;

import android.content.Context;

import com.sysalin.tv.core.sync.CollectionSyncService;
import com.sysalin.tv.data.local.CollectionsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionManagementViewModel_Factory implements Factory<CollectionManagementViewModel> {
  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<CollectionSyncService> collectionSyncServiceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so create is the entry point, and no provider is called here.
   */
  private CollectionManagementViewModel_Factory(
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider,
      Provider<Context> contextProvider) {
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.collectionSyncServiceProvider = collectionSyncServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CollectionManagementViewModel get() {
    // Resolves the providers left to right, once each. If one throws, the ViewModel is never
    // constructed.
    return newInstance(collectionsDataStoreProvider.get(), collectionSyncServiceProvider.get(), contextProvider.get());
  }

  public static CollectionManagementViewModel_Factory create(
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider,
      Provider<Context> contextProvider) {
    return new CollectionManagementViewModel_Factory(collectionsDataStoreProvider, collectionSyncServiceProvider, contextProvider);
  }

  /**
   * Arguments are matched by position against the ViewModel constructor, so any change there must
   * also be made here and in get.
   */
  public static CollectionManagementViewModel newInstance(
      CollectionsDataStore collectionsDataStore, CollectionSyncService collectionSyncService,
      Context context) {
    return new CollectionManagementViewModel(collectionsDataStore, collectionSyncService, context);
  }
}
