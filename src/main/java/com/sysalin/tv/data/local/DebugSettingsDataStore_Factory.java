/*
 * Builds a DebugSettingsDataStore from a Context. create keeps the context provider, and each get
 * resolves it and passes it to newInstance for construction.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebugSettingsDataStore_Factory implements Factory<DebugSettingsDataStore> {
  private final Provider<Context> contextProvider;

  private DebugSettingsDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugSettingsDataStore get() {
    // Builds a new store per call, looking up the context again each time.
    return newInstance(contextProvider.get());
  }

  public static DebugSettingsDataStore_Factory create(Provider<Context> contextProvider) {
    return new DebugSettingsDataStore_Factory(contextProvider);
  }

  public static DebugSettingsDataStore newInstance(Context context) {
    return new DebugSettingsDataStore(context);
  }
}
