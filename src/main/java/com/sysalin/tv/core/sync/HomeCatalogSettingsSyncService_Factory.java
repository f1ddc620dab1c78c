/*
 * Builds HomeCatalogSettingsSyncService instances from seven dependencies: a Postgrest client, the
 * auth manager, the layout preference store, the profile manager, the addon repository, the
 * collections store and the sync client identity. create stores one Provider for each. get()
 * resolves all seven when called and forwards them through newInstance to the constructor, and
 * every call yields a new service object.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.data.local.CollectionsDataStore;
import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.domain.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

public final class HomeCatalogSettingsSyncService_Factory implements Factory<HomeCatalogSettingsSyncService> {
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * Unlike the data-store providers beside it, this one yields a domain-layer repository; the
   * factory still treats it the same way and only resolves it inside get().
   */
  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<CollectionsDataStore> collectionsDataStoreProvider;

  private final Provider<SyncClientIdentity> syncClientIdentityProvider;

  /**
   * Private so that create is the only way in; the seven providers are kept unresolved until
   * get().
   */
  private HomeCatalogSettingsSyncService_Factory(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    this.postgrestProvider = postgrestProvider;
    this.authManagerProvider = authManagerProvider;
    this.layoutPreferenceDataStoreProvider = layoutPreferenceDataStoreProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.collectionsDataStoreProvider = collectionsDataStoreProvider;
    this.syncClientIdentityProvider = syncClientIdentityProvider;
  }

  @Override
  public HomeCatalogSettingsSyncService get() {
    // Arguments are evaluated left to right, so the layout store is resolved before the profile
    // manager and the addon repository before the collections store, matching the constructor. A
    // provider that throws stops the build before later providers run.
    return newInstance(postgrestProvider.get(), authManagerProvider.get(), layoutPreferenceDataStoreProvider.get(), profileManagerProvider.get(), addonRepositoryProvider.get(), collectionsDataStoreProvider.get(), syncClientIdentityProvider.get());
  }

  public static HomeCatalogSettingsSyncService_Factory create(Provider<Postgrest> postgrestProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferenceDataStoreProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<AddonRepository> addonRepositoryProvider,
      Provider<CollectionsDataStore> collectionsDataStoreProvider,
      Provider<SyncClientIdentity> syncClientIdentityProvider) {
    return new HomeCatalogSettingsSyncService_Factory(postgrestProvider, authManagerProvider, layoutPreferenceDataStoreProvider, profileManagerProvider, addonRepositoryProvider, collectionsDataStoreProvider, syncClientIdentityProvider);
  }

  /**
   * Builds the service from objects the caller already holds, bypassing the providers; the seven
   * arguments stay in the constructor's order and each is passed on exactly as given.
   */
  public static HomeCatalogSettingsSyncService newInstance(Postgrest postgrest, AuthManager authManager,
      LayoutPreferenceDataStore layoutPreferenceDataStore, ProfileManager profileManager,
      AddonRepository addonRepository, CollectionsDataStore collectionsDataStore,
      SyncClientIdentity syncClientIdentity) {
    return new HomeCatalogSettingsSyncService(postgrest, authManager, layoutPreferenceDataStore, profileManager, addonRepository, collectionsDataStore, syncClientIdentity);
  }
}
