/*
 * Builds a Retrofit with the module's provideTorboxRetrofit, feeding it an OkHttpClient and a
 * Moshi read from providers. The result is null-checked, and nothing runs until get().
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTorboxRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Stores only provider handles, so the client and Moshi are not resolved until a Retrofit is
   * asked for.
   */
  private NetworkModule_ProvideTorboxRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Asks both providers and the module again on every call; any single shared instance must come
    // from how the graph wraps this factory.
    return provideTorboxRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideTorboxRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideTorboxRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideTorboxRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // A null from the module throws here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTorboxRetrofit(okHttpClient, moshi));
  }
}
