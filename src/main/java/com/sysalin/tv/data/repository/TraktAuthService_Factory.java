/*
 * Builds TraktAuthService objects for Dagger from five providers: a Context, the Trakt API, Trakt
 * auth storage, auth session notice storage and tracking client credentials. create stores the
 * providers, get reads each one in constructor order, and newInstance runs the TraktAuthService
 * constructor with the results. Three other factories in this package take a provider of
 * TraktAuthService, the type this factory produces.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.local.AuthSessionNoticeDataStore;
import com.sysalin.tv.data.local.TrackingClientCredentialsStore;
import com.sysalin.tv.data.local.TraktAuthDataStore;
import com.sysalin.tv.data.remote.api.TraktApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktAuthService_Factory implements Factory<TraktAuthService> {
  private final Provider<Context> contextProvider;

  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthDataStore> traktAuthDataStoreProvider;

  private final Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider;

  /**
   * Holds a provider of TrackingClientCredentialsStore, whose value reaches the constructor as the
   * credentials parameter in last position.
   */
  private final Provider<TrackingClientCredentialsStore> credentialsProvider;

  private TraktAuthService_Factory(Provider<Context> contextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<TrackingClientCredentialsStore> credentialsProvider) {
    this.contextProvider = contextProvider;
    this.traktApiProvider = traktApiProvider;
    this.traktAuthDataStoreProvider = traktAuthDataStoreProvider;
    this.authSessionNoticeDataStoreProvider = authSessionNoticeDataStoreProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public TraktAuthService get() {
    // Each call reads all five providers and returns a new TraktAuthService, so this factory alone
    // never hands out the same instance twice.
    return newInstance(contextProvider.get(), traktApiProvider.get(), traktAuthDataStoreProvider.get(), authSessionNoticeDataStoreProvider.get(), credentialsProvider.get());
  }

  public static TraktAuthService_Factory create(Provider<Context> contextProvider,
      Provider<TraktApi> traktApiProvider,
      Provider<TraktAuthDataStore> traktAuthDataStoreProvider,
      Provider<AuthSessionNoticeDataStore> authSessionNoticeDataStoreProvider,
      Provider<TrackingClientCredentialsStore> credentialsProvider) {
    return new TraktAuthService_Factory(contextProvider, traktApiProvider, traktAuthDataStoreProvider, authSessionNoticeDataStoreProvider, credentialsProvider);
  }

  /**
   * Constructor shortcut for callers that already hold all five dependencies.
   */
  public static TraktAuthService newInstance(Context context, TraktApi traktApi,
      TraktAuthDataStore traktAuthDataStore,
      AuthSessionNoticeDataStore authSessionNoticeDataStore,
      TrackingClientCredentialsStore credentials) {
    return new TraktAuthService(context, traktApi, traktAuthDataStore, authSessionNoticeDataStore, credentials);
  }
}
