/*
 * Creates the Retrofit returned by provideSupportersRetrofit from an OkHttpClient and a Moshi.
 * Both come from providers that are read only when get() runs, and the module's result must not be
 * null.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSupportersRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Nothing is resolved here, so this factory can be built before the client or Moshi bindings are
   * ready.
   */
  private NetworkModule_ProvideSupportersRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Each call goes through the module again, so this class by itself does not make the Retrofit
    // a singleton.
    return provideSupportersRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideSupportersRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideSupportersRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideSupportersRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // checkNotNullFromProvides turns a null module result into an exception at this binding.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSupportersRetrofit(okHttpClient, moshi));
  }
}
