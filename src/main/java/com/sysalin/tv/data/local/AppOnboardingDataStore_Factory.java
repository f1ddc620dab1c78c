/*
 * Builds an AppOnboardingDataStore from a Context. create holds the provider unresolved, and each
 * get resolves it and constructs a new store via newInstance.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppOnboardingDataStore_Factory implements Factory<AppOnboardingDataStore> {
  private final Provider<Context> contextProvider;

  private AppOnboardingDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppOnboardingDataStore get() {
    // The context is fetched from the provider on every call, not once when create runs.
    return newInstance(contextProvider.get());
  }

  public static AppOnboardingDataStore_Factory create(Provider<Context> contextProvider) {
    return new AppOnboardingDataStore_Factory(contextProvider);
  }

  public static AppOnboardingDataStore newInstance(Context context) {
    return new AppOnboardingDataStore(context);
  }
}
