/*
 * Produces TrackingProviderRegistry objects from a Set of TrackingProvider supplied by one
 * provider. create keeps that provider. Each get() fetches the set and constructs a new registry.
 */
package com.sysalin.tv.core.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class TrackingProviderRegistry_Factory implements Factory<TrackingProviderRegistry> {
  private final Provider<Set<TrackingProvider>> providersProvider;

  private TrackingProviderRegistry_Factory(Provider<Set<TrackingProvider>> providersProvider) {
    this.providersProvider = providersProvider;
  }

  @Override
  public TrackingProviderRegistry get() {
    return newInstance(providersProvider.get());
  }

  public static TrackingProviderRegistry_Factory create(
      Provider<Set<TrackingProvider>> providersProvider) {
    return new TrackingProviderRegistry_Factory(providersProvider);
  }

  public static TrackingProviderRegistry newInstance(Set<TrackingProvider> providers) {
    return new TrackingProviderRegistry(providers);
  }
}
