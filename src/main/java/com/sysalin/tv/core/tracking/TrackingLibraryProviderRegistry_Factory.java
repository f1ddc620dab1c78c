/*
 * Creates TrackingLibraryProviderRegistry objects from a Set of TrackingLibraryProvider obtained
 * through one provider. create saves the provider. Every get() resolves the set and constructs a
 * new registry via newInstance.
 */
package com.sysalin.tv.core.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class TrackingLibraryProviderRegistry_Factory implements Factory<TrackingLibraryProviderRegistry> {
  private final Provider<Set<TrackingLibraryProvider>> providersProvider;

  private TrackingLibraryProviderRegistry_Factory(
      Provider<Set<TrackingLibraryProvider>> providersProvider) {
    this.providersProvider = providersProvider;
  }

  @Override
  public TrackingLibraryProviderRegistry get() {
    return newInstance(providersProvider.get());
  }

  public static TrackingLibraryProviderRegistry_Factory create(
      Provider<Set<TrackingLibraryProvider>> providersProvider) {
    return new TrackingLibraryProviderRegistry_Factory(providersProvider);
  }

  public static TrackingLibraryProviderRegistry newInstance(
      Set<TrackingLibraryProvider> providers) {
    return new TrackingLibraryProviderRegistry(providers);
  }
}
