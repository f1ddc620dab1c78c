/*
 * Creates TraktTrackingProvider objects from the Trakt auth data store and a
 * TraktTrackingScrobbler. Resolving the scrobbler can pull in TraktScrobbleService and, through
 * it, TraktProgressService, following the factories that build those types.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.data.local.TraktAuthDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktTrackingProvider_Factory implements Factory<TraktTrackingProvider> {
  private final Provider<TraktAuthDataStore> authDataStoreProvider;

  private final Provider<TraktTrackingScrobbler> scrobblerProvider;

  private TraktTrackingProvider_Factory(Provider<TraktAuthDataStore> authDataStoreProvider,
      Provider<TraktTrackingScrobbler> scrobblerProvider) {
    this.authDataStoreProvider = authDataStoreProvider;
    this.scrobblerProvider = scrobblerProvider;
  }

  /**
   * Resolves the auth data store, then the scrobbler, and builds a new TraktTrackingProvider from
   * both on each call.
   */
  @Override
  public TraktTrackingProvider get() {
    return newInstance(authDataStoreProvider.get(), scrobblerProvider.get());
  }

  public static TraktTrackingProvider_Factory create(
      Provider<TraktAuthDataStore> authDataStoreProvider,
      Provider<TraktTrackingScrobbler> scrobblerProvider) {
    return new TraktTrackingProvider_Factory(authDataStoreProvider, scrobblerProvider);
  }

  public static TraktTrackingProvider newInstance(TraktAuthDataStore authDataStore,
      TraktTrackingScrobbler scrobbler) {
    return new TraktTrackingProvider(authDataStore, scrobbler);
  }
}
