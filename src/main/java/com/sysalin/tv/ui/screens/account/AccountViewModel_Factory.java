/*
 * Supplies AccountViewModel to Dagger by holding twenty-two providers, one per constructor
 * dependency, and resolving them only when a view model is requested. create stores the providers
 * unchanged. get pulls one value from each provider in a fixed order and forwards them to
 * newInstance, which invokes the constructor in the same order. The dependencies cover
 * authentication, several sync services, repositories, local preferences, a Postgrest client,
 * profile and server configuration, and an Android Context. Any change to the constructor's
 * parameter list must therefore be mirrored in the fields, the constructor, create, get and
 * newInstance together.
 */
package com.sysalin.tv.ui.screens.account;

import android.content.Context;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.plugin.PluginManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.AddonSyncService;
import com.sysalin.tv.core.sync.LibrarySyncService;
import com.sysalin.tv.core.sync.PluginSyncService;
import com.sysalin.tv.core.sync.ProfileSettingsSyncService;
import com.sysalin.tv.core.sync.ProviderCredentialSyncService;
import com.sysalin.tv.core.sync.WatchProgressSyncService;
import com.sysalin.tv.core.sync.WatchedItemsSyncService;
import com.sysalin.tv.data.local.LibraryPreferences;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.local.WatchProgressPreferences;
import com.sysalin.tv.data.local.WatchedItemsPreferences;
import com.sysalin.tv.data.repository.AddonRepositoryImpl;
import com.sysalin.tv.data.repository.AuthDiagnosticReportRepository;
import com.sysalin.tv.data.repository.LibraryRepositoryImpl;
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl;
import com.sysalin.tv.domain.model.ServerConfiguration;
import com.sysalin.tv.domain.repository.SyncRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.postgrest.Postgrest;

/**
 * Implements Dagger's Factory contract for AccountViewModel. One factory instance can produce any
 * number of view models, and each one gets its own call to every provider.
 */
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  /**
   * Providers are kept rather than instances, so each get call sees whatever the binding yields at
   * that time; the field order follows the constructor's parameter order.
   */
  private final Provider<AuthManager> authManagerProvider;

  /**
   * Typed as the domain-level SyncRepository, while the repository fields further down name the
   * concrete Impl classes directly.
   */
  private final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * The seven sync-service providers from here through providerCredentialSyncServiceProvider are
   * passed on in exactly this order.
   */
  private final Provider<PluginSyncService> pluginSyncServiceProvider;

  private final Provider<AddonSyncService> addonSyncServiceProvider;

  private final Provider<WatchProgressSyncService> watchProgressSyncServiceProvider;

  private final Provider<LibrarySyncService> librarySyncServiceProvider;

  private final Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider;

  private final Provider<ProfileSettingsSyncService> profileSettingsSyncServiceProvider;

  private final Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider;

  private final Provider<PluginManager> pluginManagerProvider;

  /**
   * These three repositories are requested by their Impl types, so the graph must hold bindings
   * for those classes themselves.
   */
  private final Provider<AddonRepositoryImpl> addonRepositoryProvider;

  private final Provider<WatchProgressRepositoryImpl> watchProgressRepositoryProvider;

  private final Provider<LibraryRepositoryImpl> libraryRepositoryProvider;

  /**
   * These are the local preference stores for watch progress, library and watched items, followed
   * by the Trakt auth data store.
   */
  private final Provider<WatchProgressPreferences> watchProgressPreferencesProvider;

  private final Provider<LibraryPreferences> libraryPreferencesProvider;

  private final Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider;

  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  /**
   * The Postgrest client from the supabase-kt library is handed to the view model unchanged.
   */
  private final Provider<Postgrest> postgrestProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<AuthDiagnosticReportRepository> authDiagnosticReportRepositoryProvider;

  /**
   * ServerConfiguration is requested as a plain value, and each get reads the binding once for the
   * view model it builds.
   */
  private final Provider<ServerConfiguration> serverConfigurationProvider;

  /**
   * The Android Context comes last in the argument list of the constructor, create and newInstance
   * alike.
   */
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create. It copies each provider without calling it, so
   * building the factory triggers no dependency work.
   */
  private AccountViewModel_Factory(Provider<AuthManager> authManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<PluginSyncService> pluginSyncServiceProvider,
      Provider<AddonSyncService> addonSyncServiceProvider,
      Provider<WatchProgressSyncService> watchProgressSyncServiceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<ProfileSettingsSyncService> profileSettingsSyncServiceProvider,
      Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider,
      Provider<WatchProgressRepositoryImpl> watchProgressRepositoryProvider,
      Provider<LibraryRepositoryImpl> libraryRepositoryProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider, Provider<Postgrest> postgrestProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<AuthDiagnosticReportRepository> authDiagnosticReportRepositoryProvider,
      Provider<ServerConfiguration> serverConfigurationProvider,
      Provider<Context> contextProvider) {
    this.authManagerProvider = authManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.pluginSyncServiceProvider = pluginSyncServiceProvider;
    this.addonSyncServiceProvider = addonSyncServiceProvider;
    this.watchProgressSyncServiceProvider = watchProgressSyncServiceProvider;
    this.librarySyncServiceProvider = librarySyncServiceProvider;
    this.watchedItemsSyncServiceProvider = watchedItemsSyncServiceProvider;
    this.profileSettingsSyncServiceProvider = profileSettingsSyncServiceProvider;
    this.providerCredentialSyncServiceProvider = providerCredentialSyncServiceProvider;
    this.pluginManagerProvider = pluginManagerProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.watchProgressRepositoryProvider = watchProgressRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.watchProgressPreferencesProvider = watchProgressPreferencesProvider;
    this.libraryPreferencesProvider = libraryPreferencesProvider;
    this.watchedItemsPreferencesProvider = watchedItemsPreferencesProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.postgrestProvider = postgrestProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.authDiagnosticReportRepositoryProvider = authDiagnosticReportRepositoryProvider;
    this.serverConfigurationProvider = serverConfigurationProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call yields a distinct AccountViewModel, because newInstance always uses new.
   */
  @Override
  public AccountViewModel get() {
    // Calls every provider's get exactly once, left to right in constructor order, so a provider
    // that throws stops construction before the view model exists. For example, if
    // traktAuthDataStoreProvider fails, postgrestProvider and the four providers after it are
    // never called.
    return newInstance(authManagerProvider.get(), syncRepositoryProvider.get(), pluginSyncServiceProvider.get(), addonSyncServiceProvider.get(), watchProgressSyncServiceProvider.get(), librarySyncServiceProvider.get(), watchedItemsSyncServiceProvider.get(), profileSettingsSyncServiceProvider.get(), providerCredentialSyncServiceProvider.get(), pluginManagerProvider.get(), addonRepositoryProvider.get(), watchProgressRepositoryProvider.get(), libraryRepositoryProvider.get(), watchProgressPreferencesProvider.get(), libraryPreferencesProvider.get(), watchedItemsPreferencesProvider.get(), traktAuthDataStoreProvider.get(), postgrestProvider.get(), profileManagerProvider.get(), authDiagnosticReportRepositoryProvider.get(), serverConfigurationProvider.get(), contextProvider.get());
  }

  /**
   * Dagger uses this static entry point to wire the factory; the parameters are stored as given,
   * with no null checks in this class.
   */
  public static AccountViewModel_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<PluginSyncService> pluginSyncServiceProvider,
      Provider<AddonSyncService> addonSyncServiceProvider,
      Provider<WatchProgressSyncService> watchProgressSyncServiceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<WatchedItemsSyncService> watchedItemsSyncServiceProvider,
      Provider<ProfileSettingsSyncService> profileSettingsSyncServiceProvider,
      Provider<ProviderCredentialSyncService> providerCredentialSyncServiceProvider,
      Provider<PluginManager> pluginManagerProvider,
      Provider<AddonRepositoryImpl> addonRepositoryProvider,
      Provider<WatchProgressRepositoryImpl> watchProgressRepositoryProvider,
      Provider<LibraryRepositoryImpl> libraryRepositoryProvider,
      Provider<WatchProgressPreferences> watchProgressPreferencesProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<WatchedItemsPreferences> watchedItemsPreferencesProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider, Provider<Postgrest> postgrestProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<AuthDiagnosticReportRepository> authDiagnosticReportRepositoryProvider,
      Provider<ServerConfiguration> serverConfigurationProvider,
      Provider<Context> contextProvider) {
    return new AccountViewModel_Factory(authManagerProvider, syncRepositoryProvider, pluginSyncServiceProvider, addonSyncServiceProvider, watchProgressSyncServiceProvider, librarySyncServiceProvider, watchedItemsSyncServiceProvider, profileSettingsSyncServiceProvider, providerCredentialSyncServiceProvider, pluginManagerProvider, addonRepositoryProvider, watchProgressRepositoryProvider, libraryRepositoryProvider, watchProgressPreferencesProvider, libraryPreferencesProvider, watchedItemsPreferencesProvider, traktAuthDataStoreProvider, postgrestProvider, profileManagerProvider, authDiagnosticReportRepositoryProvider, serverConfigurationProvider, contextProvider);
  }

  /**
   * Each call returns a new AccountViewModel built straight from the given instances, with no
   * provider lookups.
   */
  public static AccountViewModel newInstance(AuthManager authManager,
      SyncRepository syncRepository, PluginSyncService pluginSyncService,
      AddonSyncService addonSyncService, WatchProgressSyncService watchProgressSyncService,
      LibrarySyncService librarySyncService, WatchedItemsSyncService watchedItemsSyncService,
      ProfileSettingsSyncService profileSettingsSyncService,
      ProviderCredentialSyncService providerCredentialSyncService, PluginManager pluginManager,
      AddonRepositoryImpl addonRepository, WatchProgressRepositoryImpl watchProgressRepository,
      LibraryRepositoryImpl libraryRepository, WatchProgressPreferences watchProgressPreferences,
      LibraryPreferences libraryPreferences, WatchedItemsPreferences watchedItemsPreferences,
      TraktAuthDataStore traktAuthDataStore, Postgrest postgrest, ProfileManager profileManager,
      AuthDiagnosticReportRepository authDiagnosticReportRepository,
      ServerConfiguration serverConfiguration, Context context) {
    // Argument order must match the AccountViewModel constructor. Because all twenty-two parameter
    // types differ, a mismatch shows up as a compile error rather than a silent swap.
    return new AccountViewModel(authManager, syncRepository, pluginSyncService, addonSyncService, watchProgressSyncService, librarySyncService, watchedItemsSyncService, profileSettingsSyncService, providerCredentialSyncService, pluginManager, addonRepository, watchProgressRepository, libraryRepository, watchProgressPreferences, libraryPreferences, watchedItemsPreferences, traktAuthDataStore, postgrest, profileManager, authDiagnosticReportRepository, serverConfiguration, context);
  }
}
