/*
 * Builds a Retrofit through the module's provideTraktRetrofit from an OkHttpClient and a Moshi.
 * Both are pulled from providers when get() runs, and a null result is rejected.
 */
package com.sysalin.tv.core.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTraktRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Private constructor, so create() is the only way to build one, and the providers are stored
   * without being called.
   */
  private NetworkModule_ProvideTraktRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Client first, then Moshi, and the module runs again on every call since nothing is cached
    // here.
    return provideTraktRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideTraktRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideTraktRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideTraktRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // checkNotNullFromProvides throws on null, so the failure is raised at this binding rather
    // than later in a caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTraktRetrofit(okHttpClient, moshi));
  }
}
