/*
 * Builds PluginSyncService instances from a Postgrest client, the auth manager, the plugin data
 * store, the profile manager and the sync client identity. The factory keeps a Provider per
 * dependency from create. Each get() resolves all five in constructor order and calls newInstance,
 * so each call returns a separate service object.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.PluginDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class PluginSyncService_Factory implements Factory<PluginSyncService> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<PluginDataStore> pluginDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Private, with create as the entry point; no dependency is resolved while the factory is being
   * set up.
   */
  private PluginSyncService_Factory(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider, Provider<PluginDataStore> pluginDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authManagerProvider = authManagerProvider;
    this.pluginDataStoreProvider = pluginDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public PluginSyncService get() {
    // If one of these provider calls throws, the exception propagates out of get() and no
    // PluginSyncService is constructed.
    return newInstance(postgrestProvider.get(), authManagerProvider.get(), pluginDataStoreProvider.get(), profileManagerProvider.get(), syncClientIdentityProvider.get());
  }

  public static PluginSyncService_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<PluginDataStore> pluginDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new PluginSyncService_Factory(postgrestProvider, authManagerProvider, pluginDataStoreProvider, profileManagerProvider, syncClientIdentityProvider);
  }

  /**
   * Builds the service from already-resolved objects, passing each straight to the constructor in
   * the same order get() uses.
   */
  public static PluginSyncService newInstance(Postgrest postgrest, AuthManager authManager,
      PluginDataStore pluginDataStore, ProfileManager profileManager,
      SyncClientIdentity syncClientIdentity) {
    return new PluginSyncService(postgrest, authManager, pluginDataStore, profileManager, syncClientIdentity);
  }
}
