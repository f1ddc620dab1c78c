/*
 * Builds SimklLibraryService for Dagger from four dependencies: the sync repository, the mutation
 * service, the auth storage and an Android Context. create stores a provider for each, and get()
 * passes the resolved values to newInstance, which calls the constructor, so each get() yields a
 * separate service object. The same dependency types also feed other factories, such as
 * SimklTrackingScrobbler_Factory, so whether those objects share one repository depends on how the
 * providers are bound.
 */
package com.sysalin.tv.data.simkl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklLibraryService_Factory implements Factory<SimklLibraryService> {
  private final Provider<SimklSyncRepository> syncRepositoryProvider;

  private final Provider<SimklMutationService> mutationServiceProvider;

  private final Provider<SimklAuthStorage> authStorageProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private; create is the only entry point, and its parameter order matches this constructor and
   * newInstance.
   */
  private SimklLibraryService_Factory(Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<SimklMutationService> mutationServiceProvider,
      Provider<SimklAuthStorage> authStorageProvider, Provider<Context> contextProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.mutationServiceProvider = mutationServiceProvider;
    this.authStorageProvider = authStorageProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SimklLibraryService get() {
    // Resolves the sync repository, mutation service, auth storage and context in that order on every call.
    return newInstance(syncRepositoryProvider.get(), mutationServiceProvider.get(), authStorageProvider.get(), contextProvider.get());
  }

  public static SimklLibraryService_Factory create(
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<SimklMutationService> mutationServiceProvider,
      Provider<SimklAuthStorage> authStorageProvider, Provider<Context> contextProvider) {
    return new SimklLibraryService_Factory(syncRepositoryProvider, mutationServiceProvider, authStorageProvider, contextProvider);
  }

  public static SimklLibraryService newInstance(SimklSyncRepository syncRepository,
      SimklMutationService mutationService, SimklAuthStorage authStorage, Context context) {
    return new SimklLibraryService(syncRepository, mutationService, authStorage, context);
  }
}
