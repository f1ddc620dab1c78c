/*
 * Derives an OkHttpClient from two inputs, another OkHttpClient and a
 * TrackingClientCredentialsStore, both read from providers. They are passed to the module's
 * provideTraktOkHttpClient, and its result is null-checked. The input client and the output client
 * have the same type, so what sets them apart is how the graph binds them.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.local.TrackingClientCredentialsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideTraktOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<TrackingClientCredentialsStore> credentialsProvider;

  /**
   * Only provider handles are stored, so neither the base client nor the credentials store is
   * resolved when the factory is built.
   */
  private NetworkModule_ProvideTraktOkHttpClientFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TrackingClientCredentialsStore> credentialsProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public OkHttpClient get() {
    // The base client is read before the store, the order provideTraktOkHttpClient takes them, and
    // both are fetched again on each call.
    return provideTraktOkHttpClient(okHttpClientProvider.get(), credentialsProvider.get());
  }

  public static NetworkModule_ProvideTraktOkHttpClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TrackingClientCredentialsStore> credentialsProvider) {
    return new NetworkModule_ProvideTraktOkHttpClientFactory(okHttpClientProvider, credentialsProvider);
  }

  public static OkHttpClient provideTraktOkHttpClient(OkHttpClient okHttpClient,
      TrackingClientCredentialsStore credentialsStore) {
    // A null from the module throws here, so code that injects this client never receives null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTraktOkHttpClient(okHttpClient, credentialsStore));
  }
}
