/*
 * Builds SupabaseLibrarySyncRemoteDataSource objects from an AuthManager, a Postgrest client and a
 * SyncClientIdentity, each obtained through a provider. create stores the providers. get resolves
 * them at the moment of the call and forwards the values to newInstance, which invokes the
 * constructor. Each get call produces a new data source.
 */
package com.sysalin.tv.data.remote.supabase;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.sync.SyncClientIdentity;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class SupabaseLibrarySyncRemoteDataSource_Factory implements Factory<SupabaseLibrarySyncRemoteDataSource> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  private SupabaseLibrarySyncRemoteDataSource_Factory(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public SupabaseLibrarySyncRemoteDataSource get() {
    // Lookups happen in the order authManager, postgrest, syncClientIdentity, matching the
    // constructor. A failure in any lookup aborts construction before the later providers are
    // asked.
    return newInstance(authManagerProvider.get(), postgrestProvider.get(), syncClientIdentityProvider.get());
  }

  public static SupabaseLibrarySyncRemoteDataSource_Factory create(
      Provider<AuthManager> authManagerProvider, Provider<Postgrest> postgrestProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new SupabaseLibrarySyncRemoteDataSource_Factory(authManagerProvider, postgrestProvider, syncClientIdentityProvider);
  }

  public static SupabaseLibrarySyncRemoteDataSource newInstance(AuthManager authManager,
      Postgrest postgrest, SyncClientIdentity syncClientIdentity) {
    return new SupabaseLibrarySyncRemoteDataSource(authManager, postgrest, syncClientIdentity);
  }
}
