/*
 * Builds TraktCommentsService objects for Dagger from providers of an application Context, the
 * Trakt API and a TraktAuthService. create stores the providers, and get reads all three before
 * calling newInstance, which runs the constructor.
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.remote.api.TraktApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktCommentsService_Factory implements Factory<TraktCommentsService> {
  private final Provider<Context> appContextProvider;

  private final Provider<TraktApi> traktApiProvider;

  /**
   * Supplies a TraktAuthService, the type TraktAuthService_Factory produces, and each get call
   * here resolves that service again through this provider.
   */
  private final Provider<TraktAuthService> traktAuthServiceProvider;

  private TraktCommentsService_Factory(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
  }

  @Override
  public TraktCommentsService get() {
    // Arguments follow the constructor's order: context first, then the API, then the auth
    // service.
    return newInstance(appContextProvider.get(), traktApiProvider.get(), traktAuthServiceProvider.get());
  }

  public static TraktCommentsService_Factory create(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider) {
    return new TraktCommentsService_Factory(appContextProvider, traktApiProvider, traktAuthServiceProvider);
  }

  public static TraktCommentsService newInstance(Context appContext, TraktApi traktApi,
      TraktAuthService traktAuthService) {
    return new TraktCommentsService(appContext, traktApi, traktAuthService);
  }
}
