/*
 * Creates TrackingScrobbleCoordinator objects from a TrackingProviderRegistry, the type built by
 * TrackingProviderRegistry_Factory. create captures the registry provider. Each get() resolves a
 * registry and builds a new coordinator with it via newInstance.
 */
package com.sysalin.tv.core.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingScrobbleCoordinator_Factory implements Factory<TrackingScrobbleCoordinator> {
  private final Provider<TrackingProviderRegistry> providerRegistryProvider;

  private TrackingScrobbleCoordinator_Factory(
      Provider<TrackingProviderRegistry> providerRegistryProvider) {
    this.providerRegistryProvider = providerRegistryProvider;
  }

  @Override
  public TrackingScrobbleCoordinator get() {
    return newInstance(providerRegistryProvider.get());
  }

  public static TrackingScrobbleCoordinator_Factory create(
      Provider<TrackingProviderRegistry> providerRegistryProvider) {
    return new TrackingScrobbleCoordinator_Factory(providerRegistryProvider);
  }

  public static TrackingScrobbleCoordinator newInstance(TrackingProviderRegistry providerRegistry) {
    return new TrackingScrobbleCoordinator(providerRegistry);
  }
}
