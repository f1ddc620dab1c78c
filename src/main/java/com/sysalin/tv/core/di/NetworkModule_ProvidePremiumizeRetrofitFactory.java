/*
 * Supplies a Retrofit to the dependency graph by reading an OkHttpClient and a Moshi from their
 * providers and passing both to the module's providePremiumizeRetrofit. The providers are read
 * only inside get(), so building this factory triggers no work.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePremiumizeRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvidePremiumizeRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Every call asks both providers again and calls the module again, so this class keeps no
    // instance of its own and gives a fresh Retrofit on each call.
    return providePremiumizeRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvidePremiumizeRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvidePremiumizeRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit providePremiumizeRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // checkNotNullFromProvides throws if the module returns null, so the failure shows up at this
    // binding and not later in code that uses the Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePremiumizeRetrofit(okHttpClient, moshi));
  }
}
