/*
 * Supplies the MDBListApi binding by resolving a Retrofit on each get call and handing it to
 * NetworkModule's provideMDBListApi.
 */
package com.sysalin.tv.core.di;

import com.sysalin.tv.data.remote.api.MDBListApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMDBListApiFactory implements Factory<MDBListApi> {
  /**
   * Looked up only when get runs, not when the factory is created.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideMDBListApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MDBListApi get() {
    return provideMDBListApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMDBListApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMDBListApiFactory(retrofitProvider);
  }

  public static MDBListApi provideMDBListApi(Retrofit retrofit) {
    // A null from the module method throws here through Dagger's checkNotNullFromProvides, so this
    // binding never yields null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMDBListApi(retrofit));
  }
}
