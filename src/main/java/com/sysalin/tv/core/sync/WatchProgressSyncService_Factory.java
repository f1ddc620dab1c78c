/*
 * Produces WatchProgressSyncService instances for Dagger from seven providers: auth manager,
 * Postgrest client, WatchProgressPreferences, tracking-provider registry, TraktSettingsDataStore,
 * profile manager and SyncClientIdentity. create() stores the providers, and each get() resolves
 * all seven in order and hands them to newInstance, which calls the service constructor. The
 * SyncClientIdentity input links this factory to SyncClientIdentity_Factory, and the resulting
 * service is in turn one of StartupSyncService's inputs.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.data.local.WatchProgressPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class WatchProgressSyncService_Factory implements Factory<WatchProgressSyncService> {
  private final Provider<AuthManager> authManagerProvider;

  /**
   * Supplies the Postgrest client from the supabase-kt library. The factory only forwards it and
   * makes no requests itself.
   */
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<WatchProgressPreferences> watchProgressPreferencesProvider;

  private final Provider<TrackingProgressProviderRegistry> trackingProviderRegistryProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Private, so create() is the only way to construct the factory. The seven providers stay
   * unresolved until get().
   */
  private WatchProgressSyncService_Factory(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<TrackingProgressProviderRegistry> trackingProviderRegistryProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.watchProgressPreferencesProvider = watchProgressPreferencesProvider;
    this.trackingProviderRegistryProvider = trackingProviderRegistryProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  /**
   * Each call pulls values from all providers in argument order, so whether two services share a
   * Postgrest client or identity depends on how those providers are scoped.
   */
  @Override
  public WatchProgressSyncService get() {
    return newInstance(authManagerProvider.get(), postgrestProvider.get(), watchProgressPreferencesProvider.get(), trackingProviderRegistryProvider.get(), traktSettingsDataStoreProvider.get(), profileManagerProvider.get(), syncClientIdentityProvider.get());
  }

  public static WatchProgressSyncService_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<TrackingProgressProviderRegistry> trackingProviderRegistryProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new WatchProgressSyncService_Factory(authManagerProvider, postgrestProvider, watchProgressPreferencesProvider, trackingProviderRegistryProvider, traktSettingsDataStoreProvider, profileManagerProvider, syncClientIdentityProvider);
  }

  /**
   * Direct construction path taking resolved dependencies. It is also the single place that calls
   * the service constructor.
   */
  public static WatchProgressSyncService newInstance(AuthManager authManager, Postgrest postgrest,
      WatchProgressPreferences watchProgressPreferences,
      TrackingProgressProviderRegistry trackingProviderRegistry,
      TraktSettingsDataStore traktSettingsDataStore, ProfileManager profileManager,
      SyncClientIdentity syncClientIdentity) {
    return new WatchProgressSyncService(authManager, postgrest, watchProgressPreferences, trackingProviderRegistry, traktSettingsDataStore, profileManager, syncClientIdentity);
  }
}
