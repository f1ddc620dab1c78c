/*
 * Produces a TorrServerBinary from an Android Context through TorrentModule's
 * provideTorrServerBinary and rejects null. Both the TorrServerApi and TorrentService factories
 * take this type as an input, so those bindings rest on this one.
 */
package com.sysalin.tv.core.di;

import android.content.Context;

import com.sysalin.tv.core.torrent.TorrServerBinary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TorrentModule_ProvideTorrServerBinaryFactory implements Factory<TorrServerBinary> {
  private final Provider<Context> contextProvider;

  private TorrentModule_ProvideTorrServerBinaryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TorrServerBinary get() {
    // The Context is resolved on every call, and the module is asked again each time.
    return provideTorrServerBinary(contextProvider.get());
  }

  public static TorrentModule_ProvideTorrServerBinaryFactory create(
      Provider<Context> contextProvider) {
    return new TorrentModule_ProvideTorrServerBinaryFactory(contextProvider);
  }

  public static TorrServerBinary provideTorrServerBinary(Context context) {
    return Preconditions.checkNotNullFromProvides(TorrentModule.INSTANCE.provideTorrServerBinary(context));
  }
}
