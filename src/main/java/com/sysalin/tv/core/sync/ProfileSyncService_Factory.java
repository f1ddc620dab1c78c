/*
 * Builds ProfileSyncService instances from the auth manager, a Postgrest client, the
 * ProfileDataStore, the profile manager and the sync client identity. create stores a Provider for
 * each, and every get() resolves all five and constructs a new service through newInstance.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.ProfileDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class ProfileSyncService_Factory implements Factory<ProfileSyncService> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<ProfileDataStore> profileDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * As in ProfileSettingsSyncService_Factory, the auth manager comes first and Postgrest second;
   * create, get() and newInstance share this order.
   */
  private ProfileSyncService_Factory(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider, Provider<ProfileDataStore> profileDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.authManagerProvider = authManagerProvider;
    this.postgrestProvider = postgrestProvider;
    this.profileDataStoreProvider = profileDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public ProfileSyncService get() {
    // Providers are read left to right when this runs, not when the factory is created, so each
    // call sees whatever each provider returns at that moment.
    return newInstance(authManagerProvider.get(), postgrestProvider.get(), profileDataStoreProvider.get(), profileManagerProvider.get(), syncClientIdentityProvider.get());
  }

  public static ProfileSyncService_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<Postgrest> postgrestProvider,
      Provider<ProfileDataStore> profileDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new ProfileSyncService_Factory(authManagerProvider, postgrestProvider, profileDataStoreProvider, profileManagerProvider, syncClientIdentityProvider);
  }

  /**
   * Builds the service from already-resolved objects, skipping the providers entirely.
   */
  public static ProfileSyncService newInstance(AuthManager authManager, Postgrest postgrest,
      ProfileDataStore profileDataStore, ProfileManager profileManager,
      SyncClientIdentity syncClientIdentity) {
    return new ProfileSyncService(authManager, postgrest, profileDataStore, profileManager, syncClientIdentity);
  }
}
