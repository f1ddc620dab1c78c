/*
 * Creates a Retrofit through the module's provideSeriesGraphRetrofit, using an OkHttpClient and a
 * Moshi from two providers. It guards against a null result, and it only touches the providers
 * when get() runs.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSeriesGraphRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Only the provider handles are kept, so the client and Moshi are resolved per call and follow
   * whatever the graph binds at that moment.
   */
  private NetworkModule_ProvideSeriesGraphRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideSeriesGraphRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideSeriesGraphRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideSeriesGraphRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideSeriesGraphRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // checkNotNullFromProvides throws on null, so no dependent ever sees a null Retrofit from this
    // binding.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSeriesGraphRetrofit(okHttpClient, moshi));
  }
}
