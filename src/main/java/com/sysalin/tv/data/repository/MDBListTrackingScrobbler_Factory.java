/*
 * Wraps a single MDBListScrobbleService provider. Each get() resolves it and constructs a new
 * MDBListTrackingScrobbler around the result via newInstance. create is the public entry because
 * the constructor is private.
 */
package com.sysalin.tv.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MDBListTrackingScrobbler_Factory implements Factory<MDBListTrackingScrobbler> {
  private final Provider<MDBListScrobbleService> serviceProvider;

  private MDBListTrackingScrobbler_Factory(Provider<MDBListScrobbleService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MDBListTrackingScrobbler get() {
    return newInstance(serviceProvider.get());
  }

  public static MDBListTrackingScrobbler_Factory create(
      Provider<MDBListScrobbleService> serviceProvider) {
    return new MDBListTrackingScrobbler_Factory(serviceProvider);
  }

  public static MDBListTrackingScrobbler newInstance(MDBListScrobbleService service) {
    return new MDBListTrackingScrobbler(service);
  }
}
