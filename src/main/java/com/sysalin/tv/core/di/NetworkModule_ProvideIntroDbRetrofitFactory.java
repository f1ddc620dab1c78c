/*
 * Builds the Retrofit returned by NetworkModule's provideIntroDbRetrofit from an OkHttpClient and
 * a Moshi. Each get call asks both providers for current values, client before Moshi, and then
 * delegates. The static form skips the providers when both objects are already available. A null
 * from the module raises an exception instead of being returned.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIntroDbRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvideIntroDbRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are queried in the same order as the parameters of provideIntroDbRetrofit.
    return provideIntroDbRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideIntroDbRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideIntroDbRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideIntroDbRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideIntroDbRetrofit(okHttpClient, moshi));
  }
}
