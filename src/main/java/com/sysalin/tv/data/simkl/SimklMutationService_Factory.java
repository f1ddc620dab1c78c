/*
 * Builds SimklMutationService for Dagger from a SimklApiClient and a SimklSyncRepository. get()
 * resolves the client first and then the repository, and newInstance constructs a new service from
 * them on every call.
 */
package com.sysalin.tv.data.simkl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklMutationService_Factory implements Factory<SimklMutationService> {
  private final Provider<SimklApiClient> clientProvider;

  private final Provider<SimklSyncRepository> syncRepositoryProvider;

  private SimklMutationService_Factory(Provider<SimklApiClient> clientProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider) {
    this.clientProvider = clientProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
  }

  @Override
  public SimklMutationService get() {
    return newInstance(clientProvider.get(), syncRepositoryProvider.get());
  }

  public static SimklMutationService_Factory create(Provider<SimklApiClient> clientProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider) {
    return new SimklMutationService_Factory(clientProvider, syncRepositoryProvider);
  }

  /**
   * Also the route for building the service outside the graph, as long as both a client and a sync
   * repository are supplied.
   */
  public static SimklMutationService newInstance(SimklApiClient client,
      SimklSyncRepository syncRepository) {
    return new SimklMutationService(client, syncRepository);
  }
}
