/*
 * Supplies TraktRelatedService objects from three providers: the application Context, TraktApi and
 * TraktAuthService. They are stored by create() and resolved only on each get(), in that order,
 * before being forwarded to newInstance().
 */
package com.sysalin.tv.data.repository;

import android.content.Context;

import com.sysalin.tv.data.remote.api.TraktApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktRelatedService_Factory implements Factory<TraktRelatedService> {
  private final Provider<Context> appContextProvider;

  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthService> traktAuthServiceProvider;

  private TraktRelatedService_Factory(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
  }

  /**
   * All three providers are resolved again on each call, and a new TraktRelatedService is created
   * with new. Any sharing of the result must come from whoever holds this factory, not from this
   * method.
   */
  @Override
  public TraktRelatedService get() {
    return newInstance(appContextProvider.get(), traktApiProvider.get(), traktAuthServiceProvider.get());
  }

  public static TraktRelatedService_Factory create(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider) {
    return new TraktRelatedService_Factory(appContextProvider, traktApiProvider, traktAuthServiceProvider);
  }

  public static TraktRelatedService newInstance(Context appContext, TraktApi traktApi,
      TraktAuthService traktAuthService) {
    return new TraktRelatedService(appContext, traktApi, traktAuthService);
  }
}
