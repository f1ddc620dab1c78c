/*
 * Builds CloudLibraryPlaybackProgressStore objects for dependency injection: get() asks the held
 * Context provider for a Context and passes it to newInstance, which calls the constructor, so
 * each get() yields a new store object.
 */
package com.sysalin.tv.core.cloud;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloudLibraryPlaybackProgressStore_Factory implements Factory<CloudLibraryPlaybackProgressStore> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so create() is the only way to obtain a factory.
   */
  private CloudLibraryPlaybackProgressStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CloudLibraryPlaybackProgressStore get() {
    return newInstance(contextProvider.get());
  }

  public static CloudLibraryPlaybackProgressStore_Factory create(
      Provider<Context> contextProvider) {
    return new CloudLibraryPlaybackProgressStore_Factory(contextProvider);
  }

  public static CloudLibraryPlaybackProgressStore newInstance(Context context) {
    return new CloudLibraryPlaybackProgressStore(context);
  }
}
