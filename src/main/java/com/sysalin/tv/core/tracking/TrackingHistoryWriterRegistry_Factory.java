/*
 * Builds TrackingHistoryWriterRegistry from a whole Set of TrackingHistoryWriter values supplied
 * by one provider. create stores that provider. Each get() fetches the set once and passes it to
 * the registry constructor.
 */
package com.sysalin.tv.core.tracking;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Set;

public final class TrackingHistoryWriterRegistry_Factory implements Factory<TrackingHistoryWriterRegistry> {
  private final Provider<Set<TrackingHistoryWriter>> writersProvider;

  private TrackingHistoryWriterRegistry_Factory(Provider<Set<TrackingHistoryWriter>> writersProvider) {
    this.writersProvider = writersProvider;
  }

  @Override
  public TrackingHistoryWriterRegistry get() {
    return newInstance(writersProvider.get());
  }

  public static TrackingHistoryWriterRegistry_Factory create(
      Provider<Set<TrackingHistoryWriter>> writersProvider) {
    return new TrackingHistoryWriterRegistry_Factory(writersProvider);
  }

  public static TrackingHistoryWriterRegistry newInstance(Set<TrackingHistoryWriter> writers) {
    return new TrackingHistoryWriterRegistry(writers);
  }
}
