/*
 * Builds the Retrofit instance for add-on calls. Each get() asks the two providers for a client
 * and a Moshi instance, then hands both to the module's provider method.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the add-on Retrofit built by the module. Nothing is cached here, so every get() goes
 * back to the module.
 */
public final class NetworkModule_ProvideAddonRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvideAddonRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are read on each call, so whatever scope they have decides whether the client
    // and Moshi are shared.
    return provideAddonRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideAddonRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideAddonRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideAddonRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // checkNotNullFromProvides throws if the module's method returns null, so a caller never
    // receives a null Retrofit.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAddonRetrofit(okHttpClient, moshi));
  }
}
