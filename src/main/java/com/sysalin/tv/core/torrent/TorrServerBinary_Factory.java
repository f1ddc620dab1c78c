/*
 * Makes TorrServerBinary objects that need only a Context. The context provider is stored at
 * create time. Each get() resolves a Context and hands it to the constructor through newInstance,
 * giving a fresh binary per call.
 */
package com.sysalin.tv.core.torrent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TorrServerBinary_Factory implements Factory<TorrServerBinary> {
  private final Provider<Context> contextProvider;

  private TorrServerBinary_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TorrServerBinary get() {
    return newInstance(contextProvider.get());
  }

  public static TorrServerBinary_Factory create(Provider<Context> contextProvider) {
    return new TorrServerBinary_Factory(contextProvider);
  }

  public static TorrServerBinary newInstance(Context context) {
    return new TorrServerBinary(context);
  }
}
