/*
 * Creates PremiumizeCloudLibraryProviderApi objects around a PremiumizeApi: get() takes an API
 * object from the stored provider and passes it to newInstance, whose constructor call makes a new
 * wrapper each time.
 */
package com.sysalin.tv.core.cloud;

import com.sysalin.tv.data.remote.api.PremiumizeApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PremiumizeCloudLibraryProviderApi_Factory implements Factory<PremiumizeCloudLibraryProviderApi> {
  private final Provider<PremiumizeApi> apiProvider;

  /**
   * Private, so instances come only from create(), which keeps the provider for later get() calls.
   */
  private PremiumizeCloudLibraryProviderApi_Factory(Provider<PremiumizeApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PremiumizeCloudLibraryProviderApi get() {
    return newInstance(apiProvider.get());
  }

  public static PremiumizeCloudLibraryProviderApi_Factory create(
      Provider<PremiumizeApi> apiProvider) {
    return new PremiumizeCloudLibraryProviderApi_Factory(apiProvider);
  }

  public static PremiumizeCloudLibraryProviderApi newInstance(PremiumizeApi api) {
    return new PremiumizeCloudLibraryProviderApi(api);
  }
}
