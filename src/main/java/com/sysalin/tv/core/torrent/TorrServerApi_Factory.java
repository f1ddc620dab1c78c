/*
 * Creates TorrServerApi objects around a TorrServerBinary taken from a provider. create captures
 * the provider. Each get() resolves a binary and constructs a new API object via newInstance.
 */
package com.sysalin.tv.core.torrent;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TorrServerApi_Factory implements Factory<TorrServerApi> {
  private final Provider<TorrServerBinary> binaryProvider;

  private TorrServerApi_Factory(Provider<TorrServerBinary> binaryProvider) {
    this.binaryProvider = binaryProvider;
  }

  @Override
  public TorrServerApi get() {
    return newInstance(binaryProvider.get());
  }

  public static TorrServerApi_Factory create(Provider<TorrServerBinary> binaryProvider) {
    return new TorrServerApi_Factory(binaryProvider);
  }

  public static TorrServerApi newInstance(TorrServerBinary binary) {
    return new TorrServerApi(binary);
  }
}
