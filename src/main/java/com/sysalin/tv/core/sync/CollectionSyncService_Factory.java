/*
 * Builds CollectionSyncService instances from a Postgrest client, the auth manager, the local
 * CollectionsDataStore, the profile manager and the sync client identity. create stores one
 * Provider per dependency. Each get() resolves all five and passes them through newInstance to the
 * constructor, yielding a new service per call.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.CollectionsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class CollectionSyncService_Factory implements Factory<CollectionSyncService> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Only reachable through create; storing providers instead of values defers every lookup until
   * get() is called.
   */
  private CollectionSyncService_Factory(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authManagerProvider = authManagerProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public CollectionSyncService get() {
    // Java evaluates these arguments left to right, so the providers are queried in
    // constructor-parameter order. If any get() throws, no service is built and the later
    // providers are not queried.
    return newInstance(postgrestProvider.get(), authManagerProvider.get(), collectionsDataStoreProvider.get(), profileManagerProvider.get(), syncClientIdentityProvider.get());
  }

  public static CollectionSyncService_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new CollectionSyncService_Factory(postgrestProvider, authManagerProvider, collectionsDataStoreProvider, profileManagerProvider, syncClientIdentityProvider);
  }

  /**
   * Constructs the service directly from resolved objects without touching any provider, for
   * callers that already hold the dependencies; arguments keep the constructor's order.
   */
  public static CollectionSyncService newInstance(Postgrest postgrest, AuthManager authManager,
      CollectionsDataStore collectionsDataStore, ProfileManager profileManager,
      SyncClientIdentity syncClientIdentity) {
    return new CollectionSyncService(postgrest, authManager, collectionsDataStore, profileManager, syncClientIdentity);
  }
}
