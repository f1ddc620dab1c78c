/*
 * Supplies the ImdbTapframeApi binding by taking a Retrofit from its provider on each get call and
 * passing it to NetworkModule's provideImdbTapframeApi.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.ImdbTapframeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideImdbTapframeApiFactory implements Factory<ImdbTapframeApi> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private, so instances come only from create.
   */
  private NetworkModule_ProvideImdbTapframeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImdbTapframeApi get() {
    return provideImdbTapframeApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideImdbTapframeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideImdbTapframeApiFactory(retrofitProvider);
  }

  public static ImdbTapframeApi provideImdbTapframeApi(Retrofit retrofit) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never receive a null ImdbTapframeApi through this path.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImdbTapframeApi(retrofit));
  }
}
