/*
 * Produces AppRestarter objects for Dagger, each built from the Context returned by the stored
 * provider.
 */
package com.sysalin.tv.core.runtime;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppRestarter_Factory implements Factory<AppRestarter> {
  private final Provider<Context> contextProvider;

  private AppRestarter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppRestarter get() {
    // The provider is called every time, so a new restarter is made per request and none is cached
    // here.
    return newInstance(contextProvider.get());
  }

  public static AppRestarter_Factory create(Provider<Context> contextProvider) {
    return new AppRestarter_Factory(contextProvider);
  }

  public static AppRestarter newInstance(Context context) {
    return new AppRestarter(context);
  }
}
