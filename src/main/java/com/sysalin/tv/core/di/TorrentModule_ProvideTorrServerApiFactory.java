/*
 * Produces a TorrServerApi by taking a TorrServerBinary from its provider and passing it to
 * TorrentModule's provideTorrServerApi, and throws if the result is null. The binary must resolve
 * before the module is called, so the API binding depends on the binary binding.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.core.torrent.TorrServerApi;
import com.sysalin.tv.core.torrent.TorrServerBinary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TorrentModule_ProvideTorrServerApiFactory implements Factory<TorrServerApi> {
  private final Provider<TorrServerBinary> binaryProvider;

  private TorrentModule_ProvideTorrServerApiFactory(Provider<TorrServerBinary> binaryProvider) {
    this.binaryProvider = binaryProvider;
  }

  @Override
  public TorrServerApi get() {
    // Each get resolves the binary again and asks the module for another API object.
    return provideTorrServerApi(binaryProvider.get());
  }

  public static TorrentModule_ProvideTorrServerApiFactory create(
      Provider<TorrServerBinary> binaryProvider) {
    return new TorrentModule_ProvideTorrServerApiFactory(binaryProvider);
  }

  public static TorrServerApi provideTorrServerApi(TorrServerBinary binary) {
    return Preconditions.checkNotNullFromProvides(TorrentModule.INSTANCE.provideTorrServerApi(binary));
  }
}
