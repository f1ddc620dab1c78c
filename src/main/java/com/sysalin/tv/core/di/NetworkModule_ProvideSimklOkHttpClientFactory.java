/*
 * Supplies an OkHttpClient from the module's provideSimklOkHttpClient, which takes no inputs, so
 * one shared factory instance serves every caller.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideSimklOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideSimklOkHttpClient();
  }

  public static NetworkModule_ProvideSimklOkHttpClientFactory create() {
    // Returns the same factory every time, since it holds no state that could differ between
    // callers.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideSimklOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSimklOkHttpClient());
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded only on the first create(), which delays building this instance
     * until then.
     */
    static final NetworkModule_ProvideSimklOkHttpClientFactory INSTANCE = new NetworkModule_ProvideSimklOkHttpClientFactory();
  }
}
