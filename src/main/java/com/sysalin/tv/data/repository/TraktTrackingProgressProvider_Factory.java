/*
 * Builds TraktTrackingProgressProvider objects from three inputs: a TraktProgressService, the
 * layout preferences store and the Trakt auth data store. create() stores the providers, and get()
 * resolves them in that order and hands them to newInstance(), which passes them positionally to
 * the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.local.LayoutPreferenceDataStore;
import com.sysalin.tv.data.local.TraktAuthDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktTrackingProgressProvider_Factory implements Factory<TraktTrackingProgressProvider> {
  private final Provider<TraktProgressService> serviceProvider;

  /**
   * The field is named layoutPreferencesProvider, but it supplies a LayoutPreferenceDataStore.
   * newInstance receives it under the parameter name layoutPreferences.
   */
  private final Provider<LayoutPreferenceDataStore> layoutPreferencesProvider;

  private final Provider<TraktAuthDataStore> authDataStoreProvider;

  private TraktTrackingProgressProvider_Factory(Provider<TraktProgressService> serviceProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferencesProvider,
      Provider<TraktAuthDataStore> authDataStoreProvider) {
    this.serviceProvider = serviceProvider;
    this.layoutPreferencesProvider = layoutPreferencesProvider;
    this.authDataStoreProvider = authDataStoreProvider;
  }

  /**
   * All three providers are read again on every call, so a new TraktTrackingProgressProvider is
   * returned each time. The service is resolved first, then the layout preferences, then the auth
   * store.
   */
  @Override
  public TraktTrackingProgressProvider get() {
    return newInstance(serviceProvider.get(), layoutPreferencesProvider.get(), authDataStoreProvider.get());
  }

  public static TraktTrackingProgressProvider_Factory create(
      Provider<TraktProgressService> serviceProvider,
      Provider<LayoutPreferenceDataStore> layoutPreferencesProvider,
      Provider<TraktAuthDataStore> authDataStoreProvider) {
    return new TraktTrackingProgressProvider_Factory(serviceProvider, layoutPreferencesProvider, authDataStoreProvider);
  }

  public static TraktTrackingProgressProvider newInstance(TraktProgressService service,
      LayoutPreferenceDataStore layoutPreferences, TraktAuthDataStore authDataStore) {
    return new TraktTrackingProgressProvider(service, layoutPreferences, authDataStore);
  }
}
