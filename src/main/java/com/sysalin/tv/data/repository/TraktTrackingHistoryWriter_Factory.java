/*
 * Creates TraktTrackingHistoryWriter objects from a TraktProgressService and a ProfileManager.
 * create() stores the two providers, and get() resolves both and passes them to newInstance() on
 * every call.
 */
package com.sysalin.tv.data.repository;

import com.sysalin.tv.core.profile.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TraktTrackingHistoryWriter_Factory implements Factory<TraktTrackingHistoryWriter> {
  private final Provider<TraktProgressService> serviceProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private TraktTrackingHistoryWriter_Factory(Provider<TraktProgressService> serviceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.serviceProvider = serviceProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  /**
   * The service provider is resolved before the profile provider. Each call yields a new writer
   * built with new.
   */
  @Override
  public TraktTrackingHistoryWriter get() {
    return newInstance(serviceProvider.get(), profileManagerProvider.get());
  }

  public static TraktTrackingHistoryWriter_Factory create(
      Provider<TraktProgressService> serviceProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new TraktTrackingHistoryWriter_Factory(serviceProvider, profileManagerProvider);
  }

  public static TraktTrackingHistoryWriter newInstance(TraktProgressService service,
      ProfileManager profileManager) {
    return new TraktTrackingHistoryWriter(service, profileManager);
  }
}
