/*
 * Produces TorboxCloudLibraryProviderApi objects for injection by fetching a TorboxApi from the
 * held provider in get() and handing it to newInstance, which constructs a new wrapper on each
 * call.
 */
package com.sysalin.tv.core.cloud;

import com.sysalin.tv.data.remote.api.TorboxApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TorboxCloudLibraryProviderApi_Factory implements Factory<TorboxCloudLibraryProviderApi> {
  private final Provider<TorboxApi> apiProvider;

  private TorboxCloudLibraryProviderApi_Factory(Provider<TorboxApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TorboxCloudLibraryProviderApi get() {
    return newInstance(apiProvider.get());
  }

  public static TorboxCloudLibraryProviderApi_Factory create(Provider<TorboxApi> apiProvider) {
    return new TorboxCloudLibraryProviderApi_Factory(apiProvider);
  }

  /**
   * Static entry point that skips the provider when a TorboxApi is already at hand.
   */
  public static TorboxCloudLibraryProviderApi newInstance(TorboxApi api) {
    return new TorboxCloudLibraryProviderApi(api);
  }
}
