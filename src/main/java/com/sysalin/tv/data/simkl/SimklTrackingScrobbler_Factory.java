/*
 * Builds SimklTrackingScrobbler for Dagger from the auth repository, the sync repository and the
 * mutation service. create stores one provider for each. get() resolves them in that order and
 * newInstance calls the constructor with the results, so each get() makes a new scrobbler. Since
 * SimklMutationService_Factory also takes a sync repository, the scrobbler receives that type both
 * directly and inside the mutation service.
 */
package com.sysalin.tv.data.simkl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklTrackingScrobbler_Factory implements Factory<SimklTrackingScrobbler> {
  private final Provider<SimklAuthRepository> authRepositoryProvider;

  private final Provider<SimklSyncRepository> syncRepositoryProvider;

  private final Provider<SimklMutationService> mutationServiceProvider;

  private SimklTrackingScrobbler_Factory(Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<SimklMutationService> mutationServiceProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.mutationServiceProvider = mutationServiceProvider;
  }

  @Override
  public SimklTrackingScrobbler get() {
    return newInstance(authRepositoryProvider.get(), syncRepositoryProvider.get(), mutationServiceProvider.get());
  }

  public static SimklTrackingScrobbler_Factory create(
      Provider<SimklAuthRepository> authRepositoryProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<SimklMutationService> mutationServiceProvider) {
    return new SimklTrackingScrobbler_Factory(authRepositoryProvider, syncRepositoryProvider, mutationServiceProvider);
  }

  /**
   * Kept in the same order as get(): auth repository, sync repository, mutation service.
   */
  public static SimklTrackingScrobbler newInstance(SimklAuthRepository authRepository,
      SimklSyncRepository syncRepository, SimklMutationService mutationService) {
    return new SimklTrackingScrobbler(authRepository, syncRepository, mutationService);
  }
}
