/*
 * Builds a StartupSyncService for Dagger. It holds one Provider for each of the service's nineteen
 * constructor dependencies and resolves all of them whenever an instance is requested. The
 * providers are handed over once through create(). Each later get() pulls a value from every
 * provider in declaration order and passes them to newInstance, which calls the StartupSyncService
 * constructor. The factory keeps no state besides the providers, so whether dependencies are
 * shared between instances is decided by those providers, not here.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache;
import com.sysalin.tv.data.local.StartupSyncPreferences;
import com.sysalin.tv.data.local.WatchProgressPreferences;
import com.sysalin.tv.data.repository.AddonRepositoryImpl;
import com.sysalin.tv.data.repository.LibraryRepositoryImpl;
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, so this class can be used wherever a Provider of StartupSyncService
 * is expected. The class is final and its constructor private, which leaves create() as the only
 * way to obtain one.
 */
public final class StartupSyncService_Factory implements Factory<StartupSyncService> {
  /**
   * Providers are stored rather than resolved in the constructor, so no dependency is built until
   * get() runs. Each field maps to exactly one constructor argument of StartupSyncService.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<PluginSyncService> pluginSyncServiceProvider;

  private final Provider<AddonSyncService> addonSyncServiceProvider;

  private final Provider<CollectionSyncService> collectionSyncServiceProvider;

  private final Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider;

  /**
   * Supplies WatchProgressSyncService. Its own factory in this package needs a SyncClientIdentity
   * among its seven inputs, so resolving this provider may build that chain too.
   */
  private final Provider<WatchProgressSyncService> watchProgressSyncServiceProvider;

  private final Provider<LibrarySyncService> librarySyncServiceProvider;

  /**
   * Supplies WatchedItemsSyncService. Its factory takes the same kinds of inputs as the
   * watch-progress service, except that it reads WatchedItemsPreferences.
   */
  private final Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider;

  private final Provider<ProfileSettingsSyncService> profileSettingsSyncServiceProvider;

  private final Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider;

  private final Provider<ProfileSyncService> profileSyncServiceProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  private final Provider<AddonRepositoryImpl> addonRepositoryProvider;

  private final Provider<WatchProgressRepositoryImpl> watchProgressRepositoryProvider;

  private final Provider<LibraryRepositoryImpl> libraryRepositoryProvider;

  private final Provider<WatchProgressPreferences> watchProgressPreferencesProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<StartupSyncPreferences> startupSyncPreferencesProvider;

  /**
   * Last of the nineteen providers. A new dependency must be added here, in the constructor, in
   * create(), in newInstance and in both argument lists, at the same position in each.
   */
  private final Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider;

  /**
   * Private, so instances come only from create(). Providers are not checked for null here; a null
   * one would only fail, with a NullPointerException, when get() calls it.
   */
  private StartupSyncService_Factory(Provider<AuthManager> authManagerProvider,
      Provider<PluginSyncService> pluginSyncServiceProvider,
      Provider<AddonSyncService> addonSyncServiceProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider,
      Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider,
      Provider<WatchProgressSyncService> watchProgressSyncServiceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<ProfileSettingsSyncService> profileSettingsSyncServiceProvider,
      Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider,
      Provider<WatchProgressRepositoryImpl> watchProgressRepositoryProvider,
      Provider<LibraryRepositoryImpl> libraryRepositoryProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<StartupSyncPreferences> startupSyncPreferencesProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider) {
    // Plain assignments in parameter order. Every field is final, so the providers cannot change
    // after construction.
    this.authManagerProvider = authManagerProvider;
    this.pluginSyncServiceProvider = pluginSyncServiceProvider;
    this.addonSyncServiceProvider = addonSyncServiceProvider;
    this.collectionSyncServiceProvider = collectionSyncServiceProvider;
    this.homeCatalogSettingsSyncServiceProvider = homeCatalogSettingsSyncServiceProvider;
    this.watchProgressSyncServiceProvider = watchProgressSyncServiceProvider;
    this.librarySyncServiceProvider = librarySyncServiceProvider;
    this.watchedItemsSyncServiceProvider = watchedItemsSyncServiceProvider;
    this.profileSettingsSyncServiceProvider = profileSettingsSyncServiceProvider;
    this.providerCredentialSyncServiceProvider = providerCredentialSyncServiceProvider;
    this.profileSyncServiceProvider = profileSyncServiceProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.watchProgressPreferencesProvider = watchProgressPreferencesProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.startupSyncPreferencesProvider = startupSyncPreferencesProvider;
    this.cwEnrichmentCacheProvider = cwEnrichmentCacheProvider;
  }

  /**
   * Resolves every provider afresh on each call, left to right as Java evaluates arguments, so the
   * auth manager is obtained first and the enrichment cache last. If any provider throws, no
   * StartupSyncService is created and the exception propagates from here.
   */
  @Override
  public StartupSyncService get() {
    return newInstance(authManagerProvider.get(), pluginSyncServiceProvider.get(), addonSyncServiceProvider.get(), collectionSyncServiceProvider.get(), homeCatalogSettingsSyncServiceProvider.get(), watchProgressSyncServiceProvider.get(), librarySyncServiceProvider.get(), watchedItemsSyncServiceProvider.get(), profileSettingsSyncServiceProvider.get(), providerCredentialSyncServiceProvider.get(), profileSyncServiceProvider.get(), pluginManagerProvider.get(), addonRepositoryProvider.get(), watchProgressRepositoryProvider.get(), libraryRepositoryProvider.get(), watchProgressPreferencesProvider.get(), profileManagerProvider.get(), startupSyncPreferencesProvider.get(), cwEnrichmentCacheProvider.get());
  }

  /**
   * Static entry point for obtaining the factory. It only wraps the providers and builds nothing,
   * so calling it does not trigger construction of any sync service.
   */
  public static StartupSyncService_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<PluginSyncService> pluginSyncServiceProvider,
      Provider<AddonSyncService> addonSyncServiceProvider,
      Provider<CollectionSyncService> collectionSyncServiceProvider,
      Provider<HomeCatalogSettingsSyncService> homeCatalogSettingsSyncServiceProvider,
      Provider<WatchProgressSyncService> watchProgressSyncServiceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<ProfileSettingsSyncService> profileSettingsSyncServiceProvider,
      Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider,
      Provider<ProfileSyncService> profileSyncServiceProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider,
      Provider<WatchProgressRepositoryImpl> watchProgressRepositoryProvider,
      Provider<LibraryRepositoryImpl> libraryRepositoryProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<StartupSyncPreferences> startupSyncPreferencesProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider) {
    // Passes the providers through unchanged. One factory instance can serve any number of get()
    // calls.
    return new StartupSyncService_Factory(authManagerProvider, pluginSyncServiceProvider, addonSyncServiceProvider, collectionSyncServiceProvider, homeCatalogSettingsSyncServiceProvider, watchProgressSyncServiceProvider, librarySyncServiceProvider, watchedItemsSyncServiceProvider, profileSettingsSyncServiceProvider, providerCredentialSyncServiceProvider, profileSyncServiceProvider, pluginManagerProvider, addonRepositoryProvider, watchProgressRepositoryProvider, libraryRepositoryProvider, watchProgressPreferencesProvider, profileManagerProvider, startupSyncPreferencesProvider, cwEnrichmentCacheProvider);
  }

  /**
   * Builds a StartupSyncService directly from already resolved objects, bypassing the providers.
   * get() delegates here, so a change to the constructor call only has to be made in this one
   * place.
   */
  public static StartupSyncService newInstance(AuthManager authManager,
      PluginSyncService pluginSyncService, AddonSyncService addonSyncService,
      CollectionSyncService collectionSyncService,
      HomeCatalogSettingsSyncService homeCatalogSettingsSyncService,
      WatchProgressSyncService watchProgressSyncService, LibrarySyncService librarySyncService,
      WatchedItemsSyncService watchedItemsSyncService,
      ProfileSettingsSyncService profileSettingsSyncService,
      ProviderCredentialSyncService providerCredentialSyncService,
      ProfileSyncService profileSyncService, PluginManager pluginManager,
      AddonRepositoryImpl addonRepository, WatchProgressRepositoryImpl watchProgressRepository,
      LibraryRepositoryImpl libraryRepository,
      WatchProgressPreferences watchProgressPreferences, ProfileManager profileManager,
      StartupSyncPreferences startupSyncPreferences,
      ContinueWatchingEnrichmentCache cwEnrichmentCache) {
    // Arguments are forwarded in parameter order. Since all nineteen types differ, a misordered
    // argument fails to compile rather than wiring the wrong object.
    return new StartupSyncService(authManager, pluginSyncService, addonSyncService, collectionSyncService, homeCatalogSettingsSyncService, watchProgressSyncService, librarySyncService, watchedItemsSyncService, profileSettingsSyncService, providerCredentialSyncService, profileSyncService, pluginManager, addonRepository, watchProgressRepository, libraryRepository, watchProgressPreferences, profileManager, startupSyncPreferences, cwEnrichmentCache);
  }
}
