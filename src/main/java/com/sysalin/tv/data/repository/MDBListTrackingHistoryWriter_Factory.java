/*
 * Builds MDBListTrackingHistoryWriter objects from three providers: the watched service, the
 * progress service and the profile manager. get() resolves them in that order and passes them to
 * newInstance, which calls the constructor.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListTrackingHistoryWriter_Factory implements Factory<MDBListTrackingHistoryWriter> {
  private final Provider<MDBListWatchedService> watchedServiceProvider;

  private final Provider<MDBListProgressService> progressServiceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private MDBListTrackingHistoryWriter_Factory(Provider<MDBListWatchedService> watchedServiceProvider,
      Provider<MDBListProgressService> progressServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.watchedServiceProvider = watchedServiceProvider;
    this.progressServiceProvider = progressServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public MDBListTrackingHistoryWriter get() {
    // The watched and progress services resolved here are the types built by
    // MDBListWatchedService_Factory and MDBListProgressService_Factory. Both take the MDBList API,
    // the settings store and the profile manager in their own newInstance methods, so those must
    // be available before this writer can exist.
    return newInstance(watchedServiceProvider.get(), progressServiceProvider.get(), profileManagerProvider.get());
  }

  public static MDBListTrackingHistoryWriter_Factory create(
      Provider<MDBListWatchedService> watchedServiceProvider,
      Provider<MDBListProgressService> progressServiceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new MDBListTrackingHistoryWriter_Factory(watchedServiceProvider, progressServiceProvider, profileManagerProvider);
  }

  public static MDBListTrackingHistoryWriter newInstance(MDBListWatchedService watchedService,
      MDBListProgressService progressService, ProfileManager profileManager) {
    return new MDBListTrackingHistoryWriter(watchedService, progressService, profileManager);
  }
}
