/*
 * Assembles a SimklApiClient from three inputs, an OkHttpClient, a SimklApiConfiguration and a
 * SimklAuthStorage. Each comes from its own provider and all three go to the module's
 * provideSimklApiClient. The providers are resolved together on each get(), and the module's
 * result is null-checked before it is returned.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.simkl.SimklApiClient;
import com.sysalin.tv.data.simkl.SimklApiConfiguration;
import com.sysalin.tv.data.simkl.SimklAuthStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideSimklApiClientFactory implements Factory<SimklApiClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SimklApiConfiguration> configurationProvider;

  private final Provider<SimklAuthStorage> storageProvider;

  /**
   * Private, so create() is the only way in, and the three providers are stored in the same order
   * the module method takes them.
   */
  private NetworkModule_ProvideSimklApiClientFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<SimklApiConfiguration> configurationProvider,
      Provider<SimklAuthStorage> storageProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.configurationProvider = configurationProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SimklApiClient get() {
    // All three providers are called on each get(), in argument order: client, then configuration,
    // then storage. Any scoping of those values depends on the providers passed to create().
    return provideSimklApiClient(okHttpClientProvider.get(), configurationProvider.get(), storageProvider.get());
  }

  public static NetworkModule_ProvideSimklApiClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SimklApiConfiguration> configurationProvider,
      Provider<SimklAuthStorage> storageProvider) {
    return new NetworkModule_ProvideSimklApiClientFactory(okHttpClientProvider, configurationProvider, storageProvider);
  }

  /**
   * The client parameter is just whatever OkHttpClient the caller passes. This static form lets a
   * caller supply all three objects directly and still get the null check.
   */
  public static SimklApiClient provideSimklApiClient(OkHttpClient simklOkHttpClient,
      SimklApiConfiguration configuration, SimklAuthStorage storage) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSimklApiClient(simklOkHttpClient, configuration, storage));
  }
}
