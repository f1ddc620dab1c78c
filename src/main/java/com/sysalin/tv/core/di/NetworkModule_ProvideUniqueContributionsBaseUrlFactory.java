/*
 * Supplies the base URL string from NetworkModule and throws if the module returns null. It needs
 * no inputs, so create hands every caller the same shared factory.
 */
package com.sysalin.tv.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideUniqueContributionsBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideUniqueContributionsBaseUrl();
  }

  public static NetworkModule_ProvideUniqueContributionsBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideUniqueContributionsBaseUrl() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUniqueContributionsBaseUrl());
  }

  /**
   * INSTANCE is built only when create first touches this holder class, and JVM class
   * initialization makes that one-time creation thread-safe.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideUniqueContributionsBaseUrlFactory INSTANCE = new NetworkModule_ProvideUniqueContributionsBaseUrlFactory();
  }
}
