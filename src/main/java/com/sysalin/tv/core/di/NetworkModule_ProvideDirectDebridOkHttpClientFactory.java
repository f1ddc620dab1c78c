/*
 * Supplies an OkHttpClient from NetworkModule's provideDirectDebridOkHttpClient and rejects a null
 * result through Dagger's check.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDirectDebridOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideDirectDebridOkHttpClient();
  }

  public static NetworkModule_ProvideDirectDebridOkHttpClientFactory create() {
    // Returns the same holder-created factory on every call; the factory has no fields, so one
    // object is shared across all callers.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideDirectDebridOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDirectDebridOkHttpClient());
  }

  /**
   * Creation of INSTANCE waits until create first touches this class, and class initialization
   * runs once per class loader.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideDirectDebridOkHttpClientFactory INSTANCE = new NetworkModule_ProvideDirectDebridOkHttpClientFactory();
  }
}
