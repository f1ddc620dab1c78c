/*
 * Produces a SeriesGraphApi by passing a Retrofit from its provider to the module's
 * provideSeriesGraphApi, and throws if the module gives back null.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.SeriesGraphApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSeriesGraphApiFactory implements Factory<SeriesGraphApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSeriesGraphApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SeriesGraphApi get() {
    // Nothing is cached here, so each get() asks the Retrofit provider again and builds a new API
    // object through the module.
    return provideSeriesGraphApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSeriesGraphApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSeriesGraphApiFactory(retrofitProvider);
  }

  /**
   * Callable without a factory instance when a Retrofit is already at hand, and it applies the
   * same null check.
   */
  public static SeriesGraphApi provideSeriesGraphApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSeriesGraphApi(retrofit));
  }
}
