/*
 * Builds a Retrofit through the module's provideTmdbRetrofit from an OkHttpClient and a Moshi.
 * Both are fetched from providers only when get() is called, and a null result is rejected.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTmdbRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Private constructor, so instances come only from create(), which stores the two providers
   * unchanged.
   */
  private NetworkModule_ProvideTmdbRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Client first, then Moshi, the order provideTmdbRetrofit expects, and nothing is cached
    // between calls.
    return provideTmdbRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideTmdbRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideTmdbRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideTmdbRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // Throws rather than returning null, so a broken module method fails where this Retrofit is
    // bound.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTmdbRetrofit(okHttpClient, moshi));
  }
}
