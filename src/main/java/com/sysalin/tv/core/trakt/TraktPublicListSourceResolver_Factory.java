/*
 * Builds a TraktPublicListSourceResolver from three injected dependencies through Dagger's Factory
 * contract. create stores the three providers without resolving them. Each get call then asks
 * every provider for a value and hands the values to newInstance, which runs the constructor.
 */
package com.sysalin.tv.core.trakt;

import android.content.Context;

import com.sysalin.tv.data.remote.api.TraktApi;
import com.sysalin.tv.data.repository.TraktAuthService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktPublicListSourceResolver_Factory implements Factory<TraktPublicListSourceResolver> {
  private final Provider<Context> appContextProvider;

  private final Provider<TraktApi> traktApiProvider;

  private final Provider<TraktAuthService> traktAuthServiceProvider;

  private TraktPublicListSourceResolver_Factory(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.traktApiProvider = traktApiProvider;
    this.traktAuthServiceProvider = traktAuthServiceProvider;
  }

  @Override
  public TraktPublicListSourceResolver get() {
    // Providers are resolved in argument order, context first, on every call. The factory keeps no
    // instance of its own, so each get builds a new resolver.
    return newInstance(appContextProvider.get(), traktApiProvider.get(), traktAuthServiceProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get runs.
   */
  public static TraktPublicListSourceResolver_Factory create(Provider<Context> appContextProvider,
      Provider<TraktApi> traktApiProvider, Provider<TraktAuthService> traktAuthServiceProvider) {
    return new TraktPublicListSourceResolver_Factory(appContextProvider, traktApiProvider, traktAuthServiceProvider);
  }

  public static TraktPublicListSourceResolver newInstance(Context appContext, TraktApi traktApi,
      TraktAuthService traktAuthService) {
    return new TraktPublicListSourceResolver(appContext, traktApi, traktAuthService);
  }
}
