/*
 * Supplies an OkHttpClient from NetworkModule's provideCustomServerAuthHttpClient. The factory
 * takes no inputs, so one shared factory object serves every create call.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideCustomServerAuthHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideCustomServerAuthHttpClient();
  }

  public static NetworkModule_ProvideCustomServerAuthHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideCustomServerAuthHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCustomServerAuthHttpClient());
  }

  /**
   * The JVM initializes this holder class only when create first reads INSTANCE, which gives lazy,
   * thread-safe creation of the single factory.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideCustomServerAuthHttpClientFactory INSTANCE = new NetworkModule_ProvideCustomServerAuthHttpClientFactory();
  }
}
