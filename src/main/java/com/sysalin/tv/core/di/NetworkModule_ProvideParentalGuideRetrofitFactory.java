/*
 * Produces the Retrofit that NetworkModule's provideParentalGuideRetrofit builds from an
 * OkHttpClient and a Moshi. Both dependencies are held as providers and resolved together on each
 * get call, client first, and then forwarded. The static method makes the same call for callers
 * that already have the objects. Dagger's precondition check turns a null from the module into an
 * exception.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideParentalGuideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvideParentalGuideRetrofitFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideParentalGuideRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideParentalGuideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideParentalGuideRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideParentalGuideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideParentalGuideRetrofit(okHttpClient, moshi));
  }
}
