/*
 * Builds TrackingProgressRefreshCoordinator around a TrackingProgressProviderRegistry, the same
 * type that TrackingProgressProviderRegistry_Factory constructs. create stores the registry
 * provider in providersProvider. Each get() resolves one registry and constructs a new coordinator
 * from it through newInstance.
 */
package com.sysalin.tv.core.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingProgressRefreshCoordinator_Factory implements Factory<TrackingProgressRefreshCoordinator> {
  private final Provider<TrackingProgressProviderRegistry> providersProvider;

  private TrackingProgressRefreshCoordinator_Factory(
      Provider<TrackingProgressProviderRegistry> providersProvider) {
    this.providersProvider = providersProvider;
  }

  @Override
  public TrackingProgressRefreshCoordinator get() {
    return newInstance(providersProvider.get());
  }

  public static TrackingProgressRefreshCoordinator_Factory create(
      Provider<TrackingProgressProviderRegistry> providersProvider) {
    return new TrackingProgressRefreshCoordinator_Factory(providersProvider);
  }

  public static TrackingProgressRefreshCoordinator newInstance(
      TrackingProgressProviderRegistry providers) {
    return new TrackingProgressRefreshCoordinator(providers);
  }
}
