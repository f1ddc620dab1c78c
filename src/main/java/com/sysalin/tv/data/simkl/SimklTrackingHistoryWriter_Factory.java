/*
 * Builds SimklTrackingHistoryWriter for Dagger from the mutation service, the sync repository and
 * the ProfileManager. get() resolves the three providers in that order, and newInstance constructs
 * a new writer from the results on each call. SimklMutationService_Factory also takes a sync
 * repository, so the writer can receive that type both directly and through the mutation service.
 */
package com.sysalin.tv.data.simkl;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimklTrackingHistoryWriter_Factory implements Factory<SimklTrackingHistoryWriter> {
  /**
   * Named serviceProvider but typed to SimklMutationService; create and newInstance take it as
   * their first argument.
   */
  private final Provider<SimklMutationService> serviceProvider;

  private final Provider<SimklSyncRepository> syncRepositoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private SimklTrackingHistoryWriter_Factory(Provider<SimklMutationService> serviceProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.serviceProvider = serviceProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public SimklTrackingHistoryWriter get() {
    return newInstance(serviceProvider.get(), syncRepositoryProvider.get(), profileManagerProvider.get());
  }

  public static SimklTrackingHistoryWriter_Factory create(
      Provider<SimklMutationService> serviceProvider,
      Provider<SimklSyncRepository> syncRepositoryProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new SimklTrackingHistoryWriter_Factory(serviceProvider, syncRepositoryProvider, profileManagerProvider);
  }

  public static SimklTrackingHistoryWriter newInstance(SimklMutationService service,
      SimklSyncRepository syncRepository, ProfileManager profileManager) {
    return new SimklTrackingHistoryWriter(service, syncRepository, profileManager);
  }
}
