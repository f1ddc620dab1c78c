/*
 * Dagger factory that produces a SyncClientIdentity from an Android Context, pulling the context
 * from its provider on each get() and passing it to newInstance.
 */
package com.sysalin.tv.core.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncClientIdentity_Factory implements Factory<SyncClientIdentity> {
  private final Provider<Context> contextProvider;

  private SyncClientIdentity_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncClientIdentity get() {
    return newInstance(contextProvider.get());
  }

  public static SyncClientIdentity_Factory create(Provider<Context> contextProvider) {
    return new SyncClientIdentity_Factory(contextProvider);
  }

  /**
   * Can be called directly with a Context to build an identity without going through a provider.
   */
  public static SyncClientIdentity newInstance(Context context) {
    return new SyncClientIdentity(context);
  }
}
