/*
 * Yields an OkHttpClient by passing an Android Context from its provider into NetworkModule's
 * provideValidatedOkHttpClient and refusing a null return. create wraps a context provider for
 * later use, and the static method lets code that already has a Context skip the provider.
 */
package com.sysalin.tv.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideValidatedOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideValidatedOkHttpClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Context is resolved only when get runs, not at construction.
    return provideValidatedOkHttpClient(contextProvider.get());
  }

  public static NetworkModule_ProvideValidatedOkHttpClientFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideValidatedOkHttpClientFactory(contextProvider);
  }

  public static OkHttpClient provideValidatedOkHttpClient(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideValidatedOkHttpClient(context));
  }
}
