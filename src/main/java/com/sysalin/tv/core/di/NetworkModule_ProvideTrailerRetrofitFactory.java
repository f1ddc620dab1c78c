/*
 * Creates the Retrofit returned by provideTrailerRetrofit from an OkHttpClient and a Moshi. Both
 * come from providers that are read on each get(), and a null result throws.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTrailerRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Private, so create() is the only entry point, and it keeps the providers without resolving
   * them.
   */
  private NetworkModule_ProvideTrailerRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Client first, then Moshi, matching provideTrailerRetrofit, and a fresh module call happens
    // every time.
    return provideTrailerRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideTrailerRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideTrailerRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideTrailerRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // checkNotNullFromProvides makes a null module result fail at this binding.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTrailerRetrofit(okHttpClient, moshi));
  }
}
