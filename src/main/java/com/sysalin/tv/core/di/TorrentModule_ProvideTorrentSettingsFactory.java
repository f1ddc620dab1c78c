/*
 * Supplies TorrentSettings by handing an Android Context, taken from its provider at call time, to
 * TorrentModule's provideTorrentSettings, and throws if that returns null. It takes only the
 * Context and none of the other torrent bindings.
 */
package com.sysalin.tv.core.di;

import android.content.Context;

import com.sysalin.tv.core.torrent.TorrentSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TorrentModule_ProvideTorrentSettingsFactory implements Factory<TorrentSettings> {
  private final Provider<Context> contextProvider;

  private TorrentModule_ProvideTorrentSettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TorrentSettings get() {
    return provideTorrentSettings(contextProvider.get());
  }

  public static TorrentModule_ProvideTorrentSettingsFactory create(
      Provider<Context> contextProvider) {
    return new TorrentModule_ProvideTorrentSettingsFactory(contextProvider);
  }

  /**
   * Callers that already hold a Context can use this static path without building a factory.
   */
  public static TorrentSettings provideTorrentSettings(Context context) {
    return Preconditions.checkNotNullFromProvides(TorrentModule.INSTANCE.provideTorrentSettings(context));
  }
}
