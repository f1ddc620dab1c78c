/*
 * Builds AioPlayApiClient instances for Dagger from an OkHttpClient provider: get() pulls a client
 * from that provider at each call and hands it to newInstance, which calls the constructor
 * directly.
 */
package com.sysalin.tv.aioplay;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class AioPlayApiClient_Factory implements Factory<AioPlayApiClient> {
  private final Provider<OkHttpClient> httpProvider;

  private AioPlayApiClient_Factory(Provider<OkHttpClient> httpProvider) {
    this.httpProvider = httpProvider;
  }

  @Override
  public AioPlayApiClient get() {
    return newInstance(httpProvider.get());
  }

  public static AioPlayApiClient_Factory create(Provider<OkHttpClient> httpProvider) {
    return new AioPlayApiClient_Factory(httpProvider);
  }

  public static AioPlayApiClient newInstance(OkHttpClient http) {
    return new AioPlayApiClient(http);
  }
}
