/*
 * Builds LibraryRepositoryImpl, the widest of these factories, from ten providers: an application
 * Context, library preferences, two Trakt data stores, a TraktLibraryService, a
 * LibrarySyncService, an AuthManager, a MetaRepository, a TrackingLibraryProviderRegistry and a
 * ProfileManager. create wraps the providers, get resolves all ten on each call, and newInstance
 * passes them positionally to the LibraryRepositoryImpl constructor. Nothing is cached in the
 * factory, so each get yields a new repository and any sharing comes from the providers
 * themselves.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.core.auth.AuthManager;
import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.LibrarySyncService;
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry;
import com.sysalin.tv.data.local.LibraryPreferences;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.local.TraktSettingsDataStore;
import com.sysalin.tv.domain.repository.MetaRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryRepositoryImpl_Factory implements Factory<LibraryRepositoryImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<LibraryPreferences> libraryPreferencesProvider;

  /**
   * The Trakt auth store and the Trakt settings store have separate providers. They are distinct
   * types and fill the third and fourth constructor slots in that order.
   */
  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  private final Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider;

  /**
   * TraktLibraryService is used without an import, so it resolves from this file's own package.
   */
  private final Provider<TraktLibraryService> traktLibraryServiceProvider;

  private final Provider<LibrarySyncService> librarySyncServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<MetaRepository> metaRepositoryProvider;

  private final Provider<TrackingLibraryProviderRegistry> trackingProvidersProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private LibraryRepositoryImpl_Factory(Provider<Context> appContextProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TraktLibraryService> traktLibraryServiceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<MetaRepository> metaRepositoryProvider,
      Provider<TrackingLibraryProviderRegistry> trackingProvidersProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.libraryPreferencesProvider = libraryPreferencesProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.traktSettingsDataStoreProvider = traktSettingsDataStoreProvider;
    this.traktLibraryServiceProvider = traktLibraryServiceProvider;
    this.librarySyncServiceProvider = librarySyncServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.metaRepositoryProvider = metaRepositoryProvider;
    this.trackingProvidersProvider = trackingProvidersProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public LibraryRepositoryImpl get() {
    // The ten providers are queried left to right in constructor order, Context first and
    // ProfileManager last. If one throws, the rest are skipped and no repository is built. A
    // broken late dependency is reached only after every earlier lookup has run.
    return newInstance(appContextProvider.get(), libraryPreferencesProvider.get(), traktAuthDataStoreProvider.get(), traktSettingsDataStoreProvider.get(), traktLibraryServiceProvider.get(), librarySyncServiceProvider.get(), authManagerProvider.get(), metaRepositoryProvider.get(), trackingProvidersProvider.get(), profileManagerProvider.get());
  }

  public static LibraryRepositoryImpl_Factory create(Provider<Context> appContextProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<TraktSettingsDataStore> traktSettingsDataStoreProvider,
      Provider<TraktLibraryService> traktLibraryServiceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<MetaRepository> metaRepositoryProvider,
      Provider<TrackingLibraryProviderRegistry> trackingProvidersProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new LibraryRepositoryImpl_Factory(appContextProvider, libraryPreferencesProvider, traktAuthDataStoreProvider, traktSettingsDataStoreProvider, traktLibraryServiceProvider, librarySyncServiceProvider, authManagerProvider, metaRepositoryProvider, trackingProvidersProvider, profileManagerProvider);
  }

  /**
   * Adding or removing a LibraryRepositoryImpl dependency means changing the field, the private
   * constructor, create, get and this method together, all in the same order, since every call
   * here is positional.
   */
  public static LibraryRepositoryImpl newInstance(Context appContext,
      LibraryPreferences libraryPreferences, TraktAuthDataStore traktAuthDataStore,
      TraktSettingsDataStore traktSettingsDataStore, TraktLibraryService traktLibraryService,
      LibrarySyncService librarySyncService, AuthManager authManager,
      MetaRepository metaRepository, TrackingLibraryProviderRegistry trackingProviders,
      ProfileManager profileManager) {
    return new LibraryRepositoryImpl(appContext, libraryPreferences, traktAuthDataStore, traktSettingsDataStore, traktLibraryService, librarySyncService, authManager, metaRepository, trackingProviders, profileManager);
  }
}
