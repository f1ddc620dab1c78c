/*
 * Builds an AuthSessionNoticeDataStore from a Context. The factory keeps only the context
 * provider, resolving it on each get and passing the result to newInstance.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthSessionNoticeDataStore_Factory implements Factory<AuthSessionNoticeDataStore> {
  private final Provider<Context> contextProvider;

  private AuthSessionNoticeDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthSessionNoticeDataStore get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Returns a new factory on each call; the provider is not touched until get runs.
   */
  public static AuthSessionNoticeDataStore_Factory create(Provider<Context> contextProvider) {
    return new AuthSessionNoticeDataStore_Factory(contextProvider);
  }

  public static AuthSessionNoticeDataStore newInstance(Context context) {
    return new AuthSessionNoticeDataStore(context);
  }
}
