/*
 * Builds the Retrofit returned by the module's provideRealDebridRetrofit from an OkHttpClient and
 * a Moshi supplied through providers, then checks the result is not null.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRealDebridRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * The constructor is private, so create() is the only way to get an instance, and it stores the
   * providers without calling them.
   */
  private NetworkModule_ProvideRealDebridRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is read before the Moshi, matching the parameter order of
    // provideRealDebridRetrofit.
    return provideRealDebridRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideRealDebridRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideRealDebridRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideRealDebridRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // A null from the module fails here with an exception instead of reaching code that injects
    // this Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRealDebridRetrofit(okHttpClient, moshi));
  }
}
