/*
 * Produces a TorboxApi from a Retrofit taken from its provider, using the module's
 * provideTorboxApi, and throws if that returns null.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.TorboxApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTorboxApiFactory implements Factory<TorboxApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTorboxApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TorboxApi get() {
    // The Retrofit is fetched at call time, so each get() builds through the module again.
    return provideTorboxApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTorboxApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTorboxApiFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already have a Retrofit, and it keeps the null check.
   */
  public static TorboxApi provideTorboxApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTorboxApi(retrofit));
  }
}
