/*
 * Builds AddonManagerViewModel instances for Dagger. The constructor stores twelve providers,
 * get() pulls one value from each, and newInstance passes them to the view model constructor in a
 * fixed order. create() is the entry point the dependency graph uses to obtain the factory, while
 * newInstance can also be called directly with dependencies that are already resolved. The factory
 * shares no state between calls apart from the providers themselves.
 */
package com.sysalin.tv.ui.screens.addon;

import android.content.Context;

import com.sysalin.tv.core.health.AddonHealthStore;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.CollectionSyncService;
import com.sysalin.tv.core.sync.HomeCatalogSettingsSyncService;
import com.sysalin.tv.core.sync.StartupSyncService;
import com.sysalin.tv.core.tmdb.TmdbCollectionSourceResolver;
import com.sysalin.tv.core.trakt.TraktPublicListSourceResolver;
import com.sysalin.tv.data.local.CollectionsDataStore;
import com.sysalin.tv.data.local.ExperienceModeDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory so the graph can use it as a source of AddonManagerViewModel; it
 * caches no view model, so each get() builds a new one.
 */
public final class AddonManagerViewModel_Factory implements Factory<AddonManagerViewModel> {
  /**
   * Providers are resolved only when get() runs, not when the factory is built, so whether a
   * dependency instance is shared or new is decided by how its binding is scoped in the graph.
   */
  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<ExperienceModeDataStore> experienceModeDataStoreProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<CollectionSyncService> collectionSyncServiceProvider;

  private final Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider;

  private final Provider<StartupSyncService> startupSyncServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider;

  private final Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AddonHealthStore> healthStoreProvider;

  /**
   * Private so that instances come only through create(); it just stores the providers and
   * resolves none of them, so building the factory never creates any dependency.
   */
  private AddonManagerViewModel_Factory(Provider<AddonRepository> addonRepositoryProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider,
      Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider,
      Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider,
      Provider<Context> contextProvider, Provider<AddonHealthStore> healthStoreProvider) {
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.experienceModeDataStoreProvider = experienceModeDataStoreProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.collectionSyncServiceProvider = collectionSyncServiceProvider;
    this.homeCatalogSettingsSyncServiceProvider = homeCatalogSettingsSyncServiceProvider;
    this.startupSyncServiceProvider = startupSyncServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.tmdbCollectionSourceResolverProvider = tmdbCollectionSourceResolverProvider;
    this.traktPublicListSourceResolverProvider = traktPublicListSourceResolverProvider;
    this.contextProvider = contextProvider;
    this.healthStoreProvider = healthStoreProvider;
  }

  @Override
  public AddonManagerViewModel get() {
    // Resolves the twelve providers left to right, in the same order as newInstance's parameters;
    // if any provider throws, no view model is built and the exception reaches the caller.
    return newInstance(addonRepositoryProvider.get(), layoutPreferenceDataStoreProvider.get(), experienceModeDataStoreProvider.get(), collectionsDataStoreProvider.get(), collectionSyncServiceProvider.get(), homeCatalogSettingsSyncServiceProvider.get(), startupSyncServiceProvider.get(), profileManagerProvider.get(), tmdbCollectionSourceResolverProvider.get(), traktPublicListSourceResolverProvider.get(), contextProvider.get(), healthStoreProvider.get());
  }

  /**
   * Static entry point for the dependency graph; it returns a new factory on every call and wraps
   * the given providers without checking them for null.
   */
  public static AddonManagerViewModel_Factory create(
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<ExperienceModeDataStore> experienceModeDataStoreProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider,
      Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider,
      Provider<StartupSyncService> startupSyncServiceProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<TmdbCollectionSourceResolver> tmdbCollectionSourceResolverProvider,
      Provider<TraktPublicListSourceResolver> traktPublicListSourceResolverProvider,
      Provider<Context> contextProvider, Provider<AddonHealthStore> healthStoreProvider) {
    return new AddonManagerViewModel_Factory(addonRepositoryProvider, layoutPreferenceDataStoreProvider, experienceModeDataStoreProvider, collectionsDataStoreProvider, collectionSyncServiceProvider, homeCatalogSettingsSyncServiceProvider, startupSyncServiceProvider, profileManagerProvider, tmdbCollectionSourceResolverProvider, traktPublicListSourceResolverProvider, contextProvider, healthStoreProvider);
  }

  /**
   * Forwards already-resolved dependencies by position, so this order must match the view model
   * constructor's parameter order exactly. Adding or removing a dependency means updating the
   * fields, constructor, get(), create() and this method together.
   */
  public static AddonManagerViewModel newInstance(AddonRepository addonRepository,
      LayoutPreferenceDataStore layoutPreferenceDataStore,
      ExperienceModeDataStore experienceModeDataStore, CollectionsDataStore collectionsDataStore,
      CollectionSyncService collectionSyncService,
      HomeCatalogSettingsSyncService homeCatalogSettingsSyncService,
      StartupSyncService startupSyncService, ProfileManager profileManager,
      TmdbCollectionSourceResolver tmdbCollectionSourceResolver,
      TraktPublicListSourceResolver traktPublicListSourceResolver, Context context,
      AddonHealthStore healthStore) {
    return new AddonManagerViewModel(addonRepository, layoutPreferenceDataStore, experienceModeDataStore, collectionsDataStore, collectionSyncService, homeCatalogSettingsSyncService, startupSyncService, profileManager, tmdbCollectionSourceResolver, traktPublicListSourceResolver, context, healthStore);
  }
}
