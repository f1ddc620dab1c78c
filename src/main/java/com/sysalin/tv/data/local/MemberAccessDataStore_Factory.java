/*
 * Builds a MemberAccessDataStore from a Context. create wraps the provider, and each get resolves
 * the context and constructs a new store through newInstance.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberAccessDataStore_Factory implements Factory<MemberAccessDataStore> {
  private final Provider<Context> contextProvider;

  private MemberAccessDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MemberAccessDataStore get() {
    // The provider is consulted on every call, and no store is kept between calls.
    return newInstance(contextProvider.get());
  }

  public static MemberAccessDataStore_Factory create(Provider<Context> contextProvider) {
    return new MemberAccessDataStore_Factory(contextProvider);
  }

  public static MemberAccessDataStore newInstance(Context context) {
    return new MemberAccessDataStore(context);
  }
}
