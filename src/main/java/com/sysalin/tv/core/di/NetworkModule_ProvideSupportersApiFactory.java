/*
 * Produces a SupportersApi by handing a Retrofit from its provider to the module's
 * provideSupportersApi, with a null check on the result.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.SupportersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSupportersApiFactory implements Factory<SupportersApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideSupportersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SupportersApi get() {
    // The Retrofit is resolved on every call rather than stored, so the API follows whatever
    // Retrofit the graph binds at that time.
    return provideSupportersApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSupportersApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSupportersApiFactory(retrofitProvider);
  }

  /**
   * Static path for callers that already hold a Retrofit; a null from the module still throws.
   */
  public static SupportersApi provideSupportersApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSupportersApi(retrofit));
  }
}
