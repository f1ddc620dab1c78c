/*
 * Dagger factory that turns a Context provider into ServerConfigurationStore instances, one new
 * instance per get() call, with the Context fetched at that call rather than when create() runs.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServerConfigurationStore_Factory implements Factory<ServerConfigurationStore> {
  private final Provider<Context> contextProvider;

  private ServerConfigurationStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ServerConfigurationStore get() {
    return newInstance(contextProvider.get());
  }

  public static ServerConfigurationStore_Factory create(Provider<Context> contextProvider) {
    return new ServerConfigurationStore_Factory(contextProvider);
  }

  /**
   * Takes the Context directly; no check for null is made here.
   */
  public static ServerConfigurationStore newInstance(Context context) {
    return new ServerConfigurationStore(context);
  }
}
