/*
 * Assembles a TorrentService from three dependencies, an application Context, a TorrServerBinary
 * and a TorrServerApi, each held as a provider and resolved only when get runs. get passes them in
 * that order to TorrentModule's provideTorrentService and rejects a null result. The API itself
 * takes a binary as input, so one get can lead to a binary being requested both here and for the
 * API.
 */
package com.sysalin.tv.core.di;

import android.content.Context;

import com.sysalin.tv.core.torrent.TorrServerApi;
import com.sysalin.tv.core.torrent.TorrServerBinary;
import com.sysalin.tv.core.torrent.TorrentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TorrentModule_ProvideTorrentServiceFactory implements Factory<TorrentService> {
  private final Provider<Context> appContextProvider;

  private final Provider<TorrServerBinary> binaryProvider;

  private final Provider<TorrServerApi> apiProvider;

  private TorrentModule_ProvideTorrentServiceFactory(Provider<Context> appContextProvider,
      Provider<TorrServerBinary> binaryProvider, Provider<TorrServerApi> apiProvider) {
    this.appContextProvider = appContextProvider;
    this.binaryProvider = binaryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public TorrentService get() {
    // Providers are resolved left to right: context, then binary, then API. If any of them throws,
    // provideTorrentService is never reached.
    return provideTorrentService(appContextProvider.get(), binaryProvider.get(), apiProvider.get());
  }

  public static TorrentModule_ProvideTorrentServiceFactory create(
      Provider<Context> appContextProvider, Provider<TorrServerBinary> binaryProvider,
      Provider<TorrServerApi> apiProvider) {
    return new TorrentModule_ProvideTorrentServiceFactory(appContextProvider, binaryProvider, apiProvider);
  }

  /**
   * Argument order must match the module method, because Context, binary and API are distinct
   * types passed by position.
   */
  public static TorrentService provideTorrentService(Context appContext, TorrServerBinary binary,
      TorrServerApi api) {
    return Preconditions.checkNotNullFromProvides(TorrentModule.INSTANCE.provideTorrentService(appContext, binary, api));
  }
}
