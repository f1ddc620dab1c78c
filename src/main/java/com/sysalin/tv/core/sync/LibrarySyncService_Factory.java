/*
 * Builds LibrarySyncService instances from a LibrarySyncRemoteDataSource and a
 * LibrarySyncLocalStore, keeping a Provider for each. Both are resolved on every get() call and
 * passed to the constructor through newInstance.
 */
package com.sysalin.tv.core.sync;

import com.sysalin.tv.core.sync.library.LibrarySyncLocalStore;
import com.sysalin.tv.core.sync.library.LibrarySyncRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibrarySyncService_Factory implements Factory<LibrarySyncService> {
  private final Provider<LibrarySyncRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LibrarySyncLocalStore> localStoreProvider;

  private LibrarySyncService_Factory(Provider<LibrarySyncRemoteDataSource> remoteDataSourceProvider,
      Provider<LibrarySyncLocalStore> localStoreProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public LibrarySyncService get() {
    // The remote data source is resolved before the local store, and each call constructs a new
    // LibrarySyncService from the pair.
    return newInstance(remoteDataSourceProvider.get(), localStoreProvider.get());
  }

  public static LibrarySyncService_Factory create(
      Provider<LibrarySyncRemoteDataSource> remoteDataSourceProvider,
      Provider<LibrarySyncLocalStore> localStoreProvider) {
    return new LibrarySyncService_Factory(remoteDataSourceProvider, localStoreProvider);
  }

  /**
   * Direct construction path for callers that already hold both objects, skipping the providers.
   */
  public static LibrarySyncService newInstance(LibrarySyncRemoteDataSource remoteDataSource,
      LibrarySyncLocalStore localStore) {
    return new LibrarySyncService(remoteDataSource, localStore);
  }
}
