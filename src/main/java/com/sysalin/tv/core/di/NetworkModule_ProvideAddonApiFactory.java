/*
 * Supplies the AddonApi binding. get takes a Retrofit from its provider and hands it to
 * NetworkModule's provideAddonApi, and Dagger's null check rejects a null result with an
 * exception. The constructor is private, so instances come only from create, which stores the
 * provider without resolving it.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAddonApiFactory implements Factory<AddonApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideAddonApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    return provideAddonApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAddonApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAddonApiFactory(retrofitProvider);
  }

  public static AddonApi provideAddonApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAddonApi(retrofit));
  }
}
