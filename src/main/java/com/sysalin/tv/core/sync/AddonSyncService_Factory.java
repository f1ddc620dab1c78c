/*
 * Builds AddonSyncService instances from five dependencies: a Postgrest client, the auth manager,
 * addon preferences, the profile manager and the sync client identity. The factory keeps one
 * Provider per dependency and asks each for a value only when get() is called. It then hands all
 * five to newInstance, which calls the constructor.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.AddonPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class AddonSyncService_Factory implements Factory<AddonSyncService> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AddonPreferences> addonPreferencesProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Private, so a factory can only come from create; the providers are stored, not resolved, so
   * nothing is fetched until get() runs.
   */
  private AddonSyncService_Factory(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider, Provider<AddonPreferences> addonPreferencesProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authManagerProvider = authManagerProvider;
    this.addonPreferencesProvider = addonPreferencesProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public AddonSyncService get() {
    // Each call constructs a new AddonSyncService; whether the dependencies themselves are shared
    // across calls is up to the providers passed to create.
    return newInstance(postgrestProvider.get(), authManagerProvider.get(), addonPreferencesProvider.get(), profileManagerProvider.get(), syncClientIdentityProvider.get());
  }

  public static AddonSyncService_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider, Provider<AddonPreferences> addonPreferencesProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new AddonSyncService_Factory(postgrestProvider, authManagerProvider, addonPreferencesProvider, profileManagerProvider, syncClientIdentityProvider);
  }

  /**
   * Builds the service from objects the caller already holds, skipping the providers; the
   * arguments follow the AddonSyncService constructor's parameter order.
   */
  public static AddonSyncService newInstance(Postgrest postgrest, AuthManager authManager,
      AddonPreferences addonPreferences, ProfileManager profileManager,
      SyncClientIdentity syncClientIdentity) {
    return new AddonSyncService(postgrest, authManager, addonPreferences, profileManager, syncClientIdentity);
  }
}
