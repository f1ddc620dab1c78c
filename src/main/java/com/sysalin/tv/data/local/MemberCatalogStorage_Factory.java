/*
 * Builds a MemberCatalogStorage from a Context. create holds the provider, and each get resolves
 * it and passes it to newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberCatalogStorage_Factory implements Factory<MemberCatalogStorage> {
  private final Provider<Context> contextProvider;

  private MemberCatalogStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MemberCatalogStorage get() {
    return newInstance(contextProvider.get());
  }

  public static MemberCatalogStorage_Factory create(Provider<Context> contextProvider) {
    return new MemberCatalogStorage_Factory(contextProvider);
  }

  /**
   * Can be called directly with a Context, bypassing the provider.
   */
  public static MemberCatalogStorage newInstance(Context context) {
    return new MemberCatalogStorage(context);
  }
}
