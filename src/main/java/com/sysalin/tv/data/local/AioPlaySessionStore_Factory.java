/*
 * Builds an AioPlaySessionStore from a Context. create wraps the context provider, and each get
 * resolves it and constructs a new store through newInstance.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AioPlaySessionStore_Factory implements Factory<AioPlaySessionStore> {
  private final Provider<Context> contextProvider;

  private AioPlaySessionStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AioPlaySessionStore get() {
    return newInstance(contextProvider.get());
  }

  public static AioPlaySessionStore_Factory create(Provider<Context> contextProvider) {
    return new AioPlaySessionStore_Factory(contextProvider);
  }

  /**
   * Static, so a store can also be built from a Context supplied directly, without any provider.
   */
  public static AioPlaySessionStore newInstance(Context context) {
    return new AioPlaySessionStore(context);
  }
}
