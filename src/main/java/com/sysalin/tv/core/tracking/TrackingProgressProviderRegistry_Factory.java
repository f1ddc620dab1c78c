/*
 * Constructs TrackingProgressProviderRegistry from a Set of TrackingProgressProvider held behind a
 * single provider. create records that provider. Each get() resolves the set and builds a registry
 * around it.
 */
package com.sysalin.tv.core.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class TrackingProgressProviderRegistry_Factory implements Factory<TrackingProgressProviderRegistry> {
  private final Provider<Set<TrackingProgressProvider>> providersProvider;

  private TrackingProgressProviderRegistry_Factory(
      Provider<Set<TrackingProgressProvider>> providersProvider) {
    this.providersProvider = providersProvider;
  }

  @Override
  public TrackingProgressProviderRegistry get() {
    return newInstance(providersProvider.get());
  }

  public static TrackingProgressProviderRegistry_Factory create(
      Provider<Set<TrackingProgressProvider>> providersProvider) {
    return new TrackingProgressProviderRegistry_Factory(providersProvider);
  }

  public static TrackingProgressProviderRegistry newInstance(
      Set<TrackingProgressProvider> providers) {
    return new TrackingProgressProviderRegistry(providers);
  }
}
