/*
 * Produces LocalDebridService objects from two remote API clients, TorboxApi and PremiumizeApi.
 * get() fetches the Torbox client first, then the Premiumize client, and passes them to
 * newInstance, which constructs a new service on each call.
 */
package com.sysalin.tv.core.debrid;

import com.sysalin.tv.data.remote.api.PremiumizeApi;
import com.sysalin.tv.data.remote.api.TorboxApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalDebridService_Factory implements Factory<LocalDebridService> {
  private final Provider<TorboxApi> torboxApiProvider;

  private final Provider<PremiumizeApi> premiumizeApiProvider;

  private LocalDebridService_Factory(Provider<TorboxApi> torboxApiProvider,
      Provider<PremiumizeApi> premiumizeApiProvider) {
    this.torboxApiProvider = torboxApiProvider;
    this.premiumizeApiProvider = premiumizeApiProvider;
  }

  @Override
  public LocalDebridService get() {
    return newInstance(torboxApiProvider.get(), premiumizeApiProvider.get());
  }

  public static LocalDebridService_Factory create(Provider<TorboxApi> torboxApiProvider,
      Provider<PremiumizeApi> premiumizeApiProvider) {
    return new LocalDebridService_Factory(torboxApiProvider, premiumizeApiProvider);
  }

  /**
   * Static construction path for callers that already hold both API clients. The parameter order
   * must match the service constructor.
   */
  public static LocalDebridService newInstance(TorboxApi torboxApi, PremiumizeApi premiumizeApi) {
    return new LocalDebridService(torboxApi, premiumizeApi);
  }
}
