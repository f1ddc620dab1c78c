/*
 * Builds a Retrofit for the unique-contributions API by taking an OkHttpClient and a Moshi from
 * separate providers and passing both to NetworkModule's provideUniqueContributionsRetrofit. get
 * resolves both dependencies on every call, while the static method serves callers that already
 * hold the two objects.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUniqueContributionsRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvideUniqueContributionsRetrofitFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before Moshi, matching the argument order. A null from the module
    // surfaces as an exception from checkNotNullFromProvides, so dependents never receive a null
    // Retrofit.
    return provideUniqueContributionsRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideUniqueContributionsRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideUniqueContributionsRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideUniqueContributionsRetrofit(OkHttpClient okHttpClient,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUniqueContributionsRetrofit(okHttpClient, moshi));
  }
}
