/*
 * Supplies the ParentalGuideApi binding: get resolves a Retrofit and passes it to NetworkModule's
 * provideParentalGuideApi.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.ParentalGuideApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideParentalGuideApiFactory implements Factory<ParentalGuideApi> {
  /**
   * The factory stores the provider and calls it once per get.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideParentalGuideApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ParentalGuideApi get() {
    return provideParentalGuideApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideParentalGuideApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideParentalGuideApiFactory(retrofitProvider);
  }

  public static ParentalGuideApi provideParentalGuideApi(Retrofit retrofit) {
    // Throws rather than returning when the module yields null, so that case fails at the point
    // where the API is requested.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideParentalGuideApi(retrofit));
  }
}
