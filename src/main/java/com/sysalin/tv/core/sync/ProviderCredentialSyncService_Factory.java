/*
 * Builds ProviderCredentialSyncService instances from a Postgrest client, the auth and profile
 * managers, the DebridSettingsDataStore, the MDBListSettingsDataStore and the sync client
 * identity. The factory holds one Provider per dependency and resolves all six on each get() call.
 * It passes them through newInstance to the constructor, so every call creates a separate service.
 * Its product type is the one ProfileSettingsSyncService_Factory takes as a dependency.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.DebridSettingsDataStore;
import com.sysalin.tv.data.local.MDBListSettingsDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class ProviderCredentialSyncService_Factory implements Factory<ProviderCredentialSyncService> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * The two settings-store providers sit next to each other and are resolved back to back in
   * get(), the debrid store first.
   */
  private final Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider;

  private final Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Private, so create is the only way to obtain the factory; the six providers stay unresolved
   * until get() runs.
   */
  private ProviderCredentialSyncService_Factory(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authManagerProvider = authManagerProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.debridSettingsDataStoreProvider = debridSettingsDataStoreProvider;
    this.mdbListSettingsDataStoreProvider = mdbListSettingsDataStoreProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public ProviderCredentialSyncService get() {
    // Left-to-right evaluation means Postgrest is requested first and the sync client identity
    // last; a failure in any provider stops the build before later ones are asked.
    return newInstance(postgrestProvider.get(), authManagerProvider.get(), profileManagerProvider.get(), debridSettingsDataStoreProvider.get(), mdbListSettingsDataStoreProvider.get(), syncClientIdentityProvider.get());
  }

  public static ProviderCredentialSyncService_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<DebridSettingsDataStore> debridSettingsDataStoreProvider,
      Provider<MDBListSettingsDataStore> mdbListSettingsDataStoreProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new ProviderCredentialSyncService_Factory(postgrestProvider, authManagerProvider, profileManagerProvider, debridSettingsDataStoreProvider, mdbListSettingsDataStoreProvider, syncClientIdentityProvider);
  }

  /**
   * Direct construction path taking already-resolved objects in the constructor's order, for
   * callers that do not go through providers.
   */
  public static ProviderCredentialSyncService newInstance(Postgrest postgrest,
      AuthManager authManager, ProfileManager profileManager,
      DebridSettingsDataStore debridSettingsDataStore,
      MDBListSettingsDataStore mdbListSettingsDataStore, SyncClientIdentity syncClientIdentity) {
    return new ProviderCredentialSyncService(postgrest, authManager, profileManager, debridSettingsDataStore, mdbListSettingsDataStore, syncClientIdentity);
  }
}
