/*
 * Supplies the PremiumizeApi binding by taking a Retrofit from its provider on every get call and
 * passing it to NetworkModule's providePremiumizeApi.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.PremiumizeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePremiumizeApiFactory implements Factory<PremiumizeApi> {
  /**
   * Resolved on each get call, not at construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePremiumizeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PremiumizeApi get() {
    return providePremiumizeApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePremiumizeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePremiumizeApiFactory(retrofitProvider);
  }

  public static PremiumizeApi providePremiumizeApi(Retrofit retrofit) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // get never hands out a null PremiumizeApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePremiumizeApi(retrofit));
  }
}
