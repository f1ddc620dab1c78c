/*
 * Creates ProgramBuilder objects for Dagger, giving each one the Context taken from the stored
 * provider.
 */
package com.sysalin.tv.core.recommendations;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProgramBuilder_Factory implements Factory<ProgramBuilder> {
  private final Provider<Context> contextProvider;

  private ProgramBuilder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgramBuilder get() {
    // The Context is looked up on every call, and every call returns a separate builder.
    return newInstance(contextProvider.get());
  }

  public static ProgramBuilder_Factory create(Provider<Context> contextProvider) {
    return new ProgramBuilder_Factory(contextProvider);
  }

  public static ProgramBuilder newInstance(Context context) {
    return new ProgramBuilder(context);
  }
}
