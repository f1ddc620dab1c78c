/*
 * Builds DeviceLocalPlayerPreferences from a Context alone, with no ProfileManager involved.
 * create wraps the provider, and each get resolves it and constructs a new instance.
 */
package com.sysalin.tv.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceLocalPlayerPreferences_Factory implements Factory<DeviceLocalPlayerPreferences> {
  private final Provider<Context> contextProvider;

  private DeviceLocalPlayerPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceLocalPlayerPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceLocalPlayerPreferences_Factory create(Provider<Context> contextProvider) {
    return new DeviceLocalPlayerPreferences_Factory(contextProvider);
  }

  /**
   * Static helper that calls the constructor directly, for use with a Context already in hand.
   */
  public static DeviceLocalPlayerPreferences newInstance(Context context) {
    return new DeviceLocalPlayerPreferences(context);
  }
}
