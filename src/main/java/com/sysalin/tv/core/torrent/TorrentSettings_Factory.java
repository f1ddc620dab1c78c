/*
 * Yields TorrentSettings objects built from a Context. create keeps the context provider. Each
 * get() resolves a Context and constructs a new settings object through newInstance.
 */
package com.sysalin.tv.core.torrent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TorrentSettings_Factory implements Factory<TorrentSettings> {
  private final Provider<Context> contextProvider;

  private TorrentSettings_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TorrentSettings get() {
    return newInstance(contextProvider.get());
  }

  public static TorrentSettings_Factory create(Provider<Context> contextProvider) {
    return new TorrentSettings_Factory(contextProvider);
  }

  public static TorrentSettings newInstance(Context context) {
    return new TorrentSettings(context);
  }
}
