/*
 * Creates TraktTrackingLibraryProvider objects from a TraktLibraryService and a
 * TraktAuthDataStore, the stored auth data rather than TraktAuthService. Both providers are
 * resolved on each get() and forwarded to newInstance().
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.local.TraktAuthDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktTrackingLibraryProvider_Factory implements Factory<TraktTrackingLibraryProvider> {
  private final Provider<TraktLibraryService> serviceProvider;

  private final Provider<TraktAuthDataStore> authDataStoreProvider;

  private TraktTrackingLibraryProvider_Factory(Provider<TraktLibraryService> serviceProvider,
      Provider<TraktAuthDataStore> authDataStoreProvider) {
    this.serviceProvider = serviceProvider;
    this.authDataStoreProvider = authDataStoreProvider;
  }

  /**
   * Resolves the service first, then the auth data store, and returns a newly constructed
   * TraktTrackingLibraryProvider each time.
   */
  @Override
  public TraktTrackingLibraryProvider get() {
    return newInstance(serviceProvider.get(), authDataStoreProvider.get());
  }

  public static TraktTrackingLibraryProvider_Factory create(
      Provider<TraktLibraryService> serviceProvider,
      Provider<TraktAuthDataStore> authDataStoreProvider) {
    return new TraktTrackingLibraryProvider_Factory(serviceProvider, authDataStoreProvider);
  }

  public static TraktTrackingLibraryProvider newInstance(TraktLibraryService service,
      TraktAuthDataStore authDataStore) {
    return new TraktTrackingLibraryProvider(service, authDataStore);
  }
}
