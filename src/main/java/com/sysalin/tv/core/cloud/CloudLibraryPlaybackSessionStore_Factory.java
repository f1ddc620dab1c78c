/*
 * Supplies CloudLibraryPlaybackSessionStore objects to the injector: get() pulls a Context from
 * the stored provider and hands it to newInstance, which runs the store constructor, giving a
 * fresh store per call.
 */
package com.sysalin.tv.core.cloud;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloudLibraryPlaybackSessionStore_Factory implements Factory<CloudLibraryPlaybackSessionStore> {
  private final Provider<Context> contextProvider;

  private CloudLibraryPlaybackSessionStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CloudLibraryPlaybackSessionStore get() {
    return newInstance(contextProvider.get());
  }

  public static CloudLibraryPlaybackSessionStore_Factory create(Provider<Context> contextProvider) {
    return new CloudLibraryPlaybackSessionStore_Factory(contextProvider);
  }

  /**
   * Can be called without a factory instance, given a Context directly.
   */
  public static CloudLibraryPlaybackSessionStore newInstance(Context context) {
    return new CloudLibraryPlaybackSessionStore(context);
  }
}
