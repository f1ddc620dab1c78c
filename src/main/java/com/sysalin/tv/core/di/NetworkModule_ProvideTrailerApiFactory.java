/*
 * Turns a Retrofit from its provider into a TrailerApi by calling the module's provideTrailerApi,
 * and refuses a null result.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.TrailerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTrailerApiFactory implements Factory<TrailerApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTrailerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrailerApi get() {
    // The Retrofit is resolved on each call rather than kept, so each get() creates a new API
    // through the module.
    return provideTrailerApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTrailerApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTrailerApiFactory(retrofitProvider);
  }

  /**
   * Lets a caller with a Retrofit already in hand build the API directly, still with the null
   * check.
   */
  public static TrailerApi provideTrailerApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTrailerApi(retrofit));
  }
}
