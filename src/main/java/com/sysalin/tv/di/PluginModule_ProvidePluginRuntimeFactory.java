/*
 * Supplies PluginRuntime by calling PluginModule's no-argument provide method. With nothing to
 * inject, one lazily created factory object is shared by every caller of create().
 */
package com.sysalin.tv.di;

import com.sysalin.tv.core.plugin.PluginRuntime;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PluginModule_ProvidePluginRuntimeFactory implements Factory<PluginRuntime> {
  @Override
  public PluginRuntime get() {
    return providePluginRuntime();
  }

  public static PluginModule_ProvidePluginRuntimeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PluginRuntime providePluginRuntime() {
    // A null return from the module method raises a NullPointerException here instead of reaching
    // the code that asked for the runtime.
    return Preconditions.checkNotNullFromProvides(PluginModule.INSTANCE.providePluginRuntime());
  }

  private static final class InstanceHolder {
    static final PluginModule_ProvidePluginRuntimeFactory INSTANCE = new PluginModule_ProvidePluginRuntimeFactory();
  }
}
