/*
 * Builds LibraryTransferService objects for Dagger's Factory interface. It holds one Provider per
 * constructor dependency. On each get() it resolves all five and hands them to newInstance, which
 * calls the constructor. The constructor is private, so the static create method is the only way
 * to obtain a factory. One dependency, MDBListWatchlistDataSource, is the type that
 * MDBListWatchlistDataSource_Factory in this package constructs from the MDBList API, the settings
 * store and the TMDB metadata service.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;
import com.sysalin.tv.core.sync.LibrarySyncService;
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry;
import com.sysalin.tv.data.local.LibraryPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryTransferService_Factory implements Factory<LibraryTransferService> {
  /**
   * Providers are kept unresolved and only queried inside get(), so creating the factory never
   * constructs any dependency.
   */
  private final Provider<TrackingLibraryProviderRegistry> trackingProvidersProvider;

  private final Provider<LibraryPreferences> libraryPreferencesProvider;

  private final Provider<MDBListWatchlistDataSource> mdbListDataSourceProvider;

  private final Provider<LibrarySyncService> librarySyncServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private LibraryTransferService_Factory(
      Provider<TrackingLibraryProviderRegistry> trackingProvidersProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<MDBListWatchlistDataSource> mdbListDataSourceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.trackingProvidersProvider = trackingProvidersProvider;
    this.libraryPreferencesProvider = libraryPreferencesProvider;
    this.mdbListDataSourceProvider = mdbListDataSourceProvider;
    this.librarySyncServiceProvider = librarySyncServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public LibraryTransferService get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order. If
    // any get() throws, the later ones are not called and no service is created. Each call
    // constructs a new LibraryTransferService.
    return newInstance(trackingProvidersProvider.get(), libraryPreferencesProvider.get(), mdbListDataSourceProvider.get(), librarySyncServiceProvider.get(), profileManagerProvider.get());
  }

  public static LibraryTransferService_Factory create(
      Provider<TrackingLibraryProviderRegistry> trackingProvidersProvider,
      Provider<LibraryPreferences> libraryPreferencesProvider,
      Provider<MDBListWatchlistDataSource> mdbListDataSourceProvider,
      Provider<LibrarySyncService> librarySyncServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new LibraryTransferService_Factory(trackingProvidersProvider, libraryPreferencesProvider, mdbListDataSourceProvider, librarySyncServiceProvider, profileManagerProvider);
  }

  public static LibraryTransferService newInstance(
      TrackingLibraryProviderRegistry trackingProviders, LibraryPreferences libraryPreferences,
      MDBListWatchlistDataSource mdbListDataSource, LibrarySyncService librarySyncService,
      ProfileManager profileManager) {
    return new LibraryTransferService(trackingProviders, libraryPreferences, mdbListDataSource, librarySyncService, profileManager);
  }
}
