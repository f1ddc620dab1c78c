/*
 * Builds SimklAuthRepository for Dagger from three dependencies: an API client, an API
 * configuration and an auth storage. create captures one provider per dependency. get() resolves
 * them in argument order (client, then configuration, then storage) before newInstance calls the
 * constructor, giving a new repository on every get().
 */
package com.sysalin.tv.data.simkl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklAuthRepository_Factory implements Factory<SimklAuthRepository> {
  private final Provider<SimklApiClient> apiClientProvider;

  private final Provider<SimklApiConfiguration> configurationProvider;

  private final Provider<SimklAuthStorage> storageProvider;

  private SimklAuthRepository_Factory(Provider<SimklApiClient> apiClientProvider,
      Provider<SimklApiConfiguration> configurationProvider,
      Provider<SimklAuthStorage> storageProvider) {
    this.apiClientProvider = apiClientProvider;
    this.configurationProvider = configurationProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SimklAuthRepository get() {
    return newInstance(apiClientProvider.get(), configurationProvider.get(), storageProvider.get());
  }

  public static SimklAuthRepository_Factory create(Provider<SimklApiClient> apiClientProvider,
      Provider<SimklApiConfiguration> configurationProvider,
      Provider<SimklAuthStorage> storageProvider) {
    return new SimklAuthRepository_Factory(apiClientProvider, configurationProvider, storageProvider);
  }

  /**
   * Argument order must match the SimklAuthRepository constructor; get() passes the resolved
   * values in this same order.
   */
  public static SimklAuthRepository newInstance(SimklApiClient apiClient,
      SimklApiConfiguration configuration, SimklAuthStorage storage) {
    return new SimklAuthRepository(apiClient, configuration, storage);
  }
}
