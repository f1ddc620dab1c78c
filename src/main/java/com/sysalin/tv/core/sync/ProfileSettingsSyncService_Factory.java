/*
 * Builds ProfileSettingsSyncService instances from nine dependencies, among them a Postgrest
 * client, the auth and profile managers, a ProfileDataStoreFactory, the TmdbSettingsDataStore, the
 * MetaRepository and a ContinueWatchingEnrichmentCache. create stores one Provider per dependency.
 * get() resolves all nine at call time and hands them to newInstance, producing a new service on
 * each call. One dependency is the ProviderCredentialSyncService that
 * ProviderCredentialSyncService_Factory builds, so building this service also requires one of
 * those to be obtainable.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache;
import com.sysalin.tv.data.local.ProfileDataStoreFactory;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class ProfileSettingsSyncService_Factory implements Factory<ProfileSettingsSyncService> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * This provider yields another sync service rather than a store or client. It is resolved inside
   * get() like the rest, so it is requested each time this factory builds a service.
   */
  private final Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider;

  private final Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  /**
   * Holds the provider for the ContinueWatchingEnrichmentCache, which reaches the constructor as
   * cwEnrichmentCache.
   */
  private final Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider;

  /**
   * Here the auth manager comes before the Postgrest client, unlike AddonSyncService_Factory;
   * create, get() and newInstance all keep this same order.
   */
  private ProfileSettingsSyncService_Factory(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider,
      Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider) {
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.profileDataStoreFactoryProvider = profileDataStoreFactoryProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
    this.providerCredentialSyncServiceProvider = providerCredentialSyncServiceProvider;
    this.tmdbSettingsDataStoreProvider = tmdbSettingsDataStoreProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.cwEnrichmentCacheProvider = cwEnrichmentCacheProvider;
  }

  @Override
  public ProfileSettingsSyncService get() {
    // The nine providers are queried left to right. An exception from any of them, including the
    // credential sync service's provider, leaves get() before the constructor runs and before
    // later providers are queried.
    return newInstance(authManagerProvider.get(), postgrestProvider.get(), profileManagerProvider.get(), profileDataStoreFactoryProvider.get(), syncClientIdentityProvider.get(), providerCredentialSyncServiceProvider.get(), tmdbSettingsDataStoreProvider.get(), metaRepositoryProvider.get(), cwEnrichmentCacheProvider.get());
  }

  public static ProfileSettingsSyncService_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider, Provider<ProfileManager> profileManagerProvider,
      Provider<ProfileDataStoreFactory> profileDataStoreFactoryProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider,
      Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider,
      Provider<TmdbSettingsDataStore> tmdbSettingsDataStoreProvider,
      Provider<MetaRepository> metaRepositoryProvider,
      Provider<ContinueWatchingEnrichmentCache> cwEnrichmentCacheProvider) {
    return new ProfileSettingsSyncService_Factory(authManagerProvider, postgrestProvider, profileManagerProvider, profileDataStoreFactoryProvider, syncClientIdentityProvider, providerCredentialSyncServiceProvider, tmdbSettingsDataStoreProvider, metaRepositoryProvider, cwEnrichmentCacheProvider);
  }

  /**
   * Direct construction from objects the caller already holds; each value is passed to the
   * constructor unchanged and in the order listed.
   */
  public static ProfileSettingsSyncService newInstance(AuthManager authManager, Postgrest postgrest,
      ProfileManager profileManager, ProfileDataStoreFactory profileDataStoreFactory,
      SyncClientIdentity syncClientIdentity,
      ProviderCredentialSyncService providerCredentialSyncService,
      TmdbSettingsDataStore tmdbSettingsDataStore, MetaRepository metaRepository,
      ContinueWatchingEnrichmentCache cwEnrichmentCache) {
    return new ProfileSettingsSyncService(authManager, postgrest, profileManager, profileDataStoreFactory, syncClientIdentity, providerCredentialSyncService, tmdbSettingsDataStore, metaRepository, cwEnrichmentCache);
  }
}
