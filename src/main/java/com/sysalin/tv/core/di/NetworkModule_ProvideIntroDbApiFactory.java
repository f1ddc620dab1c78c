/*
 * Supplies the IntroDbApi binding. get pulls a Retrofit from its provider and passes it to
 * NetworkModule's provideIntroDbApi, and Dagger's check throws if that method returns null.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.IntroDbApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideIntroDbApiFactory implements Factory<IntroDbApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideIntroDbApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IntroDbApi get() {
    return provideIntroDbApi(retrofitProvider.get());
  }

  /**
   * The constructor is private, so this is the only entry point; each call wraps the given
   * provider in a new factory.
   */
  public static NetworkModule_ProvideIntroDbApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideIntroDbApiFactory(retrofitProvider);
  }

  public static IntroDbApi provideIntroDbApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideIntroDbApi(retrofit));
  }
}
