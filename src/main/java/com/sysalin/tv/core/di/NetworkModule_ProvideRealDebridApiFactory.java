/*
 * Turns the Retrofit bound for this slot into a RealDebridApi by passing it to the module's
 * provideRealDebridApi, and refuses a null result.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.RealDebridApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRealDebridApiFactory implements Factory<RealDebridApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideRealDebridApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RealDebridApi get() {
    // The Retrofit is fetched at call time, not when the factory is created, so whatever the graph
    // binds for it then is what the API is built on.
    return provideRealDebridApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRealDebridApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRealDebridApiFactory(retrofitProvider);
  }

  /**
   * Static entry point that lets a caller that already holds a Retrofit skip the provider and
   * still get the null check.
   */
  public static RealDebridApi provideRealDebridApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRealDebridApi(retrofit));
  }
}
