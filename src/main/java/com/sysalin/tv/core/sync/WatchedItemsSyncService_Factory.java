/*
 * Produces WatchedItemsSyncService instances for Dagger. It mirrors the watch-progress factory but
 * supplies WatchedItemsPreferences in the third position instead of WatchProgressPreferences. The
 * other six inputs are the same types: auth manager, Postgrest client, tracking-provider registry,
 * TraktSettingsDataStore, profile manager and SyncClientIdentity. create() captures the providers,
 * get() resolves them left to right and newInstance invokes the constructor.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchedItemsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class WatchedItemsSyncService_Factory implements Factory<WatchedItemsSyncService> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Postgrest> postgrestProvider;

  /**
   * The only dependency that differs from WatchProgressSyncService_Factory, so changing it does
   * not affect the watch-progress service.
   */
  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<TrackingProgressProviderRegistry> trackingProviderRegistryProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Private constructor storing the seven providers unchanged. No provider is called here, so
   * building the factory does not touch its dependencies.
   */
  private WatchedItemsSyncService_Factory(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<TrackingProgressProviderRegistry> trackingProviderRegistryProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.trackingProviderRegistryProvider = trackingProviderRegistryProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  /**
   * Resolves every provider on every call. If one throws, the exception escapes before the service
   * constructor runs.
   */
  @Override
  public WatchedItemsSyncService get() {
    return newInstance(authManagerProvider.get(), postgrestProvider.get(), watchedItemsPreferencesProvider.get(), trackingProviderRegistryProvider.get(), traktSettingsDataStoreProvider.get(), profileManagerProvider.get(), syncClientIdentityProvider.get());
  }

  /**
   * Static creator that only wraps the providers. Callers keep one factory and call get() as often
   * as they need instances.
   */
  public static WatchedItemsSyncService_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<TrackingProgressProviderRegistry> trackingProviderRegistryProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new WatchedItemsSyncService_Factory(authManagerProvider, postgrestProvider, watchedItemsPreferencesProvider, trackingProviderRegistryProvider, traktSettingsDataStoreProvider, profileManagerProvider, syncClientIdentityProvider);
  }

  /**
   * Builds the service from resolved objects. The positional arguments are all distinct types, so
   * reordering them breaks compilation rather than miswiring.
   */
  public static WatchedItemsSyncService newInstance(AuthManager authManager, Postgrest postgrest,
      WatchedItemsPreferences watchedItemsPreferences,
      TrackingProgressProviderRegistry trackingProviderRegistry,
      TraktSettingsDataStore traktSettingsDataStore, ProfileManager profileManager,
      SyncClientIdentity syncClientIdentity) {
    return new WatchedItemsSyncService(authManager, postgrest, watchedItemsPreferences, trackingProviderRegistry, traktSettingsDataStore, profileManager, syncClientIdentity);
  }
}
