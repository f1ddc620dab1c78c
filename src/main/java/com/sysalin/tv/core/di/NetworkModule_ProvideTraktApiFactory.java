/*
 * Builds a TraktApi by handing a Retrofit from its provider to the module's provideTraktApi, and
 * throws if the module returns null.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.TraktApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTraktApiFactory implements Factory<TraktApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTraktApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TraktApi get() {
    // The Retrofit is fetched per call, so the API follows whatever the graph binds for it then.
    return provideTraktApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTraktApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTraktApiFactory(retrofitProvider);
  }

  /**
   * Static path for callers holding a Retrofit; the null check still applies.
   */
  public static TraktApi provideTraktApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTraktApi(retrofit));
  }
}
