/*
 * Supplies a UniqueContributionsApi by taking a Retrofit from its provider, passing it to
 * NetworkModule's provideUniqueContributionsApi and rejecting a null result. Callers either wrap a
 * Retrofit provider with create and call get, or call the static method when they already hold a
 * Retrofit.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.UniqueContributionsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUniqueContributionsApiFactory implements Factory<UniqueContributionsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideUniqueContributionsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UniqueContributionsApi get() {
    // Nothing is cached here, so each get fetches a Retrofit from the provider and asks the module
    // again.
    return provideUniqueContributionsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideUniqueContributionsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUniqueContributionsApiFactory(retrofitProvider);
  }

  public static UniqueContributionsApi provideUniqueContributionsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUniqueContributionsApi(retrofit));
  }
}
