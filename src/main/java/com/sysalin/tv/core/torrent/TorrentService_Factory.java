/*
 * Assembles TorrentService from an app Context, a TorrServerBinary and a TorrServerApi, each drawn
 * from its own provider. create only stores the providers. The real work happens in get(), which
 * resolves them and calls newInstance, so each get() constructs a new service.
 */
package com.sysalin.tv.core.torrent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TorrentService_Factory implements Factory<TorrentService> {
  private final Provider<Context> appContextProvider;

  private final Provider<TorrServerBinary> binaryProvider;

  private final Provider<TorrServerApi> apiProvider;

  private TorrentService_Factory(Provider<Context> appContextProvider,
      Provider<TorrServerBinary> binaryProvider, Provider<TorrServerApi> apiProvider) {
    this.appContextProvider = appContextProvider;
    this.binaryProvider = binaryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public TorrentService get() {
    return newInstance(appContextProvider.get(), binaryProvider.get(), apiProvider.get());
  }

  public static TorrentService_Factory create(Provider<Context> appContextProvider,
      Provider<TorrServerBinary> binaryProvider, Provider<TorrServerApi> apiProvider) {
    return new TorrentService_Factory(appContextProvider, binaryProvider, apiProvider);
  }

  public static TorrentService newInstance(Context appContext, TorrServerBinary binary,
      TorrServerApi api) {
    return new TorrentService(appContext, binary, api);
  }
}
