/*
 * Supplies AddonRepositoryImpl instances built from an AddonApi, AddonPreferences, an
 * AddonSyncService, an AuthManager and an Android Context. create is the only way to get a
 * factory, since its constructor is private. get resolves all five providers on every call and
 * passes the results positionally to newInstance, which calls the AddonRepositoryImpl constructor.
 * The factory itself caches nothing, so any sharing of the repository or its dependencies comes
 * from the providers supplied to create.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.sync.AddonSyncService;
import com.sysalin.tv.data.local.AddonPreferences;
import com.sysalin.tv.data.remote.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddonRepositoryImpl_Factory implements Factory<AddonRepositoryImpl> {
  private final Provider<AddonApi> apiProvider;

  private final Provider<AddonPreferences> preferencesProvider;

  private final Provider<AddonSyncService> addonSyncServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Context> contextProvider;

  private AddonRepositoryImpl_Factory(Provider<AddonApi> apiProvider,
      Provider<AddonPreferences> preferencesProvider,
      Provider<AddonSyncService> addonSyncServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
    this.addonSyncServiceProvider = addonSyncServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddonRepositoryImpl get() {
    // Arguments are evaluated left to right, so the api provider is queried first and the Context
    // provider last. An exception from any of them means no repository is built.
    return newInstance(apiProvider.get(), preferencesProvider.get(), addonSyncServiceProvider.get(), authManagerProvider.get(), contextProvider.get());
  }

  public static AddonRepositoryImpl_Factory create(Provider<AddonApi> apiProvider,
      Provider<AddonPreferences> preferencesProvider,
      Provider<AddonSyncService> addonSyncServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<Context> contextProvider) {
    return new AddonRepositoryImpl_Factory(apiProvider, preferencesProvider, addonSyncServiceProvider, authManagerProvider, contextProvider);
  }

  public static AddonRepositoryImpl newInstance(AddonApi api, AddonPreferences preferences,
      AddonSyncService addonSyncService, AuthManager authManager, Context context) {
    return new AddonRepositoryImpl(api, preferences, addonSyncService, authManager, context);
  }
}
